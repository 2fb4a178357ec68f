package com.alnolix.ingp.uikit

/**
 * Final result
 */
enum class TransactionResultCode {
    /** Declined */
    TRANSACTION_DECLINED,

    /** Approved */
    TRANSACTION_SUCCESS,

    /** Other final state (cancelled) */
    OTHER
}
