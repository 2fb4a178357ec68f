/*
 * Encodes field 7 as BCD bytes with no length prefix. Both forms are fixed when the field is
 * constructed.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class TransmissionDateTimeField(private val transmissionDateTime: TransmissionDateTime) :
    Iso8583Field(transmissionDateTime.fieldSpec) {

    override val valueBytes: ByteArray = transmissionDateTime.toBcdBytes()
    override val valueString: String = transmissionDateTime.toHexString()
}
