/*
 * Sends the POS data code, decoding the value's hex string into bytes once, at construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class PosDataCodeField(private val posDataCode: PosDataCode) : Iso8583Field(posDataCode.fieldSpec) {

    override val valueBytes: ByteArray = hexToByteArray(posDataCode.toHexString())

    override val valueString: String = posDataCode.toHexString()
}
