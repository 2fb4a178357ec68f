/*
 * Wraps a RetrievalRefNumber, with bytes decoded from its hex string; both forms are computed once
 * when the field is built.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class RetrievalReferenceNumberField(private val retrievalRefNumber: RetrievalRefNumber) :
    Iso8583Field(retrievalRefNumber.fieldSpec) {
    override val valueBytes: ByteArray = hexToByteArray(retrievalRefNumber.toHexString())
    override val valueString: String = retrievalRefNumber.toHexString()
}
