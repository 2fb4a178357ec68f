/*
 * Exposes a LocalTransactionDateTime under its own spec, and each getter re-derives bytes through
 * toBcdBytes and text through toHexString on every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class LocalTransactionDateTimeField(
    private val localTransactionDateTime: LocalTransactionDateTime
) : Iso8583Field(
    localTransactionDateTime.fieldSpec
) {
    override val valueBytes: ByteArray
        get() = localTransactionDateTime.toBcdBytes()

    override val valueString: String
        get() = localTransactionDateTime.toHexString()
}
