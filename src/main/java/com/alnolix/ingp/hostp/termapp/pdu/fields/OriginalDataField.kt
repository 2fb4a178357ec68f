/*
 * Exposes OriginalData under its spec with its encoded length in front, where valueString joins
 * the length and hex text and valueBytes hex-decodes that same concatenation.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class OriginalDataField(
        private val data: OriginalData
) : Iso8583Field(
    data.fieldSpec
) {
	override val valueBytes: ByteArray
		get() {
			val valueLength = data.getStringEncodedLength(fieldSpec.length)
			// The length must come first so that it precedes the data once decoded.
			return (valueLength + data.toHexString()).hexToByteArray()
		}

	override val valueString: String
		get() {
			val str = StringBuilder()
			str.append(data.getStringEncodedLength(fieldSpec.length))
			str.append(data.toHexString())
			return str.toString()
		}
}
