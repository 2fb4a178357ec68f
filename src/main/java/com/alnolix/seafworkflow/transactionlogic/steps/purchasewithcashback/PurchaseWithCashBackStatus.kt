package com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback

/** Outcome of the cashback amount entry. */
enum class PurchaseWithCashBackStatus {
    SUCCESS,
    CANCEL_TRANSACTION,
    NOT_SUPPORT_CASH_BACK
}
