/*
 * Exposes a MessageReasonCode under its spec, re-deriving toBcdBytes and toHexString from it on
 * each read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class MessageReasonCodeField(
    private val messageReasonCode: MessageReasonCode
) : Iso8583Field(messageReasonCode.fieldSpec) {
    override val valueBytes: ByteArray
        get() = messageReasonCode.toBcdBytes()

    override val valueString: String
        get() = messageReasonCode.toHexString()
}
