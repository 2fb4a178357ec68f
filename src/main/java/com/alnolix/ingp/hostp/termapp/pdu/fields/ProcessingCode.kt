/*
 * Models ISO 8583 field 3 as a transaction code plus from and to account codes. Their two-digit
 * encodings are concatenated in that order into the fixed six-digit numeric value given to
 * Iso8583Value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Field 3
 */
data class ProcessingCode(
    val transactionCode: TransactionCode = TransactionCode.PURCHASE,
    val fromAccount: AccountCode = AccountCode.DEFAULT,
    val toAccount: AccountCode = AccountCode.DEFAULT,
    val rawData: String = ""
) : Iso8583Value(
    "processing code",
    transactionCode.encoded() +
            fromAccount.encoded() +
            toAccount.encoded(),
    FieldSpec(
        FIELD,
        Format.N,
        Length(Length.FIXED, 6)
    )
) {

    companion object {
        const val FIELD = 3
    }
}
