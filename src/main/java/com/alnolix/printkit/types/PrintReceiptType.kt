package com.alnolix.printkit.types

/**
 * This enum is used to specify what type of receipt to print
 */
enum class PrintReceiptType {
    /**
     * Only these five receipt types exist; there is no catch-all value.
     */
    APPROVED_TRANSACTION,
    DECLINED_TRANSACTION,
    COMMUNICATION_ERROR,
    SETTLEMENT,
    BALANCE,
    SUMMARY_REPORT,
    DETAIL_REPORT

}
