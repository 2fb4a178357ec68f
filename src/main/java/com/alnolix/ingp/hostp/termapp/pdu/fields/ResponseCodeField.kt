/*
 * Encodes a response code by decoding its hex string into bytes; both forms are fixed at
 * construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class ResponseCodeField(private val responseCode: ResponseCode) : Iso8583Field(responseCode.fieldSpec) {
    override val valueBytes: ByteArray = hexToByteArray(responseCode.toHexString())
    override val valueString: String = responseCode.toHexString()
}
