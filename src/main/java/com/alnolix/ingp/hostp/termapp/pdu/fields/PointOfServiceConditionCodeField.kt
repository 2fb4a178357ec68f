/*
 * Sends the POS condition code as field 25, with valueBytes taken from the value's BCD bytes on
 * each access. It also maps each TransactionCondition to and from its two-digit code, and builds
 * the code value from a string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class PointOfServiceConditionCodeField(private val posConditionCode: PointOfServiceConditionCode) :
    Iso8583Field(posConditionCode.fieldSpec) {

    override val valueBytes: ByteArray
        get() = posConditionCode.toBcdBytes()

    override val valueString: String
        get() = posConditionCode.toHexString()
}

fun TransactionCondition.encoded(): String {
    return when (this) {
        TransactionCondition.NORMAL -> "00"
        TransactionCondition.MERCHANT_SUSPICIOUS -> "03"
        TransactionCondition.CARD_NOT_PRESENT -> "05"
        TransactionCondition.MAIL_OR_PHONE_ORDER -> "08"
        TransactionCondition.PRE_AUTH -> "06"
    }
}

/**
 * Any unrecognised code falls back to NORMAL, so "07" becomes NORMAL and encodes back as "00"
 * rather than "07".
 */
fun String.toTransactionCondition(): TransactionCondition {
    return when (this) {
        "00" -> TransactionCondition.NORMAL
        "03" -> TransactionCondition.MERCHANT_SUSPICIOUS
        "05" -> TransactionCondition.CARD_NOT_PRESENT
        "08" -> TransactionCondition.MAIL_OR_PHONE_ORDER
        "06" -> TransactionCondition.PRE_AUTH
        else -> TransactionCondition.NORMAL
    }
}

fun String.toPosConditionCode(): PointOfServiceConditionCode {
    return PointOfServiceConditionCode(this.toTransactionCondition())
}
