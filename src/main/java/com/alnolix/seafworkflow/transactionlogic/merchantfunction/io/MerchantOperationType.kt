package com.alnolix.seafworkflow.transactionlogic.merchantfunction.io

/**
 * The merchant and admin functions; value is the operation name as the merchant config lists it
 * and the operation select step returns it, and as the host's performOperation matches it.
 */
enum class MerchantOperationType(val value: String) {
    VIEW_ALL("View All"),
    CLEAR_BATCH("Clear Batch"),
    MANUAL_REVERSAL("Manual Reversal"),
    CLEAR_REVERSAL("Clear Reversal"),
    SETTLEMENT("Settlement"),
    REPORT("Report"),
    WORKING_KEY_DOWNLOAD("Working Key Download")
}
