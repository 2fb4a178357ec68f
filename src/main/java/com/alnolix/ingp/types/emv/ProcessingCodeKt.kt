/*
 * Converts TransactionType to and from its two-digit processing code. The encoder's when has no
 * else branch, so adding an enum value without a matching code fails to compile.
 */
package com.alnolix.ingp.types.emv

/**
 * For example, REFUND gives "20", and "20".toEmvTransactionType() returns REFUND.
 */
fun TransactionType.encoded(): String {
    return when (this) {
        TransactionType.PURCHASE -> "00"
        TransactionType.WITHDRAWAL -> "01"
        TransactionType.DEBIT_ADJUST -> "02"
        TransactionType.CASH -> "17"
        TransactionType.REFUND -> "20"
        TransactionType.CREDIT_ADJUST -> "23"
        TransactionType.PRE_AUTH -> "30"
        TransactionType.BALANCE_INQUIRY -> "31"
        TransactionType.ACCOUNT_TRANSFER -> "40"
        TransactionType.SETTLEMENT_REQUEST -> "92"
        TransactionType.SETTLEMENT_UPLOAD_FINISHED -> "96"
    }
}

/**
 * There is no "00" branch: PURCHASE comes only from the fallback, so any unknown code, for example
 * "99", also decodes as PURCHASE instead of failing.
 */
fun String.toEmvTransactionType(): TransactionType {
    return when (this) {
        "01" -> TransactionType.WITHDRAWAL
        "02" -> TransactionType.DEBIT_ADJUST
        "17" -> TransactionType.CASH
        "20" -> TransactionType.REFUND
        "23" -> TransactionType.CREDIT_ADJUST
        "30" -> TransactionType.PRE_AUTH
        "31" -> TransactionType.BALANCE_INQUIRY
        "40" -> TransactionType.ACCOUNT_TRANSFER
        "92" -> TransactionType.SETTLEMENT_REQUEST
        "96" -> TransactionType.SETTLEMENT_UPLOAD_FINISHED
        else -> TransactionType.PURCHASE
    }
}
