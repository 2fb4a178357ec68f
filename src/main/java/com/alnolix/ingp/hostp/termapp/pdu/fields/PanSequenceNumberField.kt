/*
 * Exposes a PanSequenceNumber under its spec, re-deriving toBcdBytes and toHexString from it on
 * every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class PanSequenceNumberField(
    private val panSeqNumber: PanSequenceNumber
) : Iso8583Field(panSeqNumber.fieldSpec) {
    override val valueBytes: ByteArray get() = panSeqNumber.toBcdBytes()
    override val valueString: String get() = panSeqNumber.toHexString()
}
