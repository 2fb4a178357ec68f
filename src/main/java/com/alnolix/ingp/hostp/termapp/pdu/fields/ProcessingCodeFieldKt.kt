/*
 * Maps the transaction and account enums to and from two-digit strings, and splits a field 3
 * string into a ProcessingCode. Encoding covers every enum constant, because each when has no else
 * branch. Decoding falls back to PURCHASE or DEFAULT for any unrecognised pair, so parsing never
 * rejects an unknown code.
 */
@file:JvmName("ProcessingCodeFieldKt")

package com.alnolix.ingp.hostp.termapp.pdu.fields

fun TransactionCode.encoded(): String = when(this) {
    TransactionCode.PURCHASE -> "00"
    TransactionCode.CASH_ADVANCE -> "01"
    TransactionCode.VOID -> "02"
    TransactionCode.VOID_OPTION_1 -> "03"
    TransactionCode.PURCHASE_CASHBACK -> "09"
    TransactionCode.QUASI_CASH -> "11"
    TransactionCode.CASH_ADVANCE_OPTION -> "17"
    TransactionCode.MERCHANDIZE_RETURN -> "20"
    TransactionCode.DEPOSIT -> "21"
    TransactionCode.VOID_OPTION_2 -> "22"
    TransactionCode.PRE_PURCHASE -> "30"
    TransactionCode.BALANCE_INQUIRY -> "31"
    TransactionCode.VOID_OPTION_3 -> "33"
    TransactionCode.STATEMENT_REQUEST -> "34"
    TransactionCode.CARD_VERIFICATION -> "38"
    TransactionCode.TRANSFER -> "40"
    TransactionCode.PAYMENT -> "50"
    TransactionCode.PREPAID -> "53"
    TransactionCode.P2P_CARD_TRANSFER -> "61"
    TransactionCode.P2P_CASH_TRANSFER -> "62"
    TransactionCode.P2P_TRANSFER_CALC_FEE -> "63"
    TransactionCode.PIN_CHANGE -> "70"
    TransactionCode.SETTLEMENT_REQUEST_OR_WORKING_KEY_HOST -> "92"
    TransactionCode.WORKING_KEY_ENCRYPTION_INQUIRY -> "95"
    TransactionCode.SETTLEMENT_AFTER_UPLOAD -> "96"
    TransactionCode.CUTOVER_REQUEST -> "97"
    TransactionCode.ECHO_TEST -> "99"
}

/**
 * This is the inverse of encoded(). A constant round-trips through encoded() and back. Unknown
 * input does not: "05" decodes to PURCHASE, which encodes back as "00".
 */
fun String.toTransactionCode(): TransactionCode = when(this) {
    "00" -> TransactionCode.PURCHASE
    "01" -> TransactionCode.CASH_ADVANCE
    "02" -> TransactionCode.VOID
    "03" -> TransactionCode.VOID_OPTION_1
    "09" -> TransactionCode.PURCHASE_CASHBACK
    "11" -> TransactionCode.QUASI_CASH
    "17" -> TransactionCode.CASH_ADVANCE_OPTION
    "20" -> TransactionCode.MERCHANDIZE_RETURN
    "21" -> TransactionCode.DEPOSIT
    "22" -> TransactionCode.VOID_OPTION_2
    "30" -> TransactionCode.PRE_PURCHASE
    "31" -> TransactionCode.BALANCE_INQUIRY
    "33" -> TransactionCode.VOID_OPTION_3
    "34" -> TransactionCode.STATEMENT_REQUEST
    "38" -> TransactionCode.CARD_VERIFICATION
    "40" -> TransactionCode.TRANSFER
    "50" -> TransactionCode.PAYMENT
    "53" -> TransactionCode.PREPAID
    "61" -> TransactionCode.P2P_CARD_TRANSFER
    "62" -> TransactionCode.P2P_CASH_TRANSFER
    "63" -> TransactionCode.P2P_TRANSFER_CALC_FEE
    "70" -> TransactionCode.PIN_CHANGE
    "92" -> TransactionCode.SETTLEMENT_REQUEST_OR_WORKING_KEY_HOST
    "95" -> TransactionCode.WORKING_KEY_ENCRYPTION_INQUIRY
    "96" -> TransactionCode.SETTLEMENT_AFTER_UPLOAD
    "97" -> TransactionCode.CUTOVER_REQUEST
    "99" -> TransactionCode.ECHO_TEST
    else -> TransactionCode.PURCHASE
}

/**
 * The four account types each use a distinct tens digit, and DEFAULT encodes as "00".
 */
fun AccountCode.encoded(): String = when(this) {
    AccountCode.DEFAULT -> "00"
    AccountCode.SAVINGS -> "10"
    AccountCode.CHECKING -> "20"
    AccountCode.CREDIT -> "30"
}

/**
 * The same fallback rule applies here: "40" decodes to DEFAULT and re-encodes as "00".
 */
fun String.toAccountCode(): AccountCode = when(this) {
    "00" -> AccountCode.DEFAULT
    "10" -> AccountCode.SAVINGS
    "20" -> AccountCode.CHECKING
    "30" -> AccountCode.CREDIT
    else -> AccountCode.DEFAULT
}

/**
 * Needs at least six characters, or substring throws StringIndexOutOfBoundsException. Any
 * characters past six are ignored for decoding. The whole string is still kept as rawData, so
 * unrecognised digits are not lost. For example, "003000" becomes PURCHASE, CREDIT and DEFAULT.
 */
internal fun String.toProcessingCode(): ProcessingCode {
    // Characters 0-1 hold the transaction type, 2-3 the from account and 4-5 the to account. This
    // matches the order in which ProcessingCode joins them.
    val code = substring(0, 2).toTransactionCode()
    val fromCode = substring(2, 4).toAccountCode()
    val toCode = substring(4, 6).toAccountCode()
    return ProcessingCode(code, fromCode, toCode, this)
}
