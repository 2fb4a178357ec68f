/*
 * Exposes a MessageAuthenticationCode under its spec, hex-decoding toHexString for the bytes, with
 * both values computed once at construction rather than on each read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class MessageAuthenticationCodeField(
	private val msgAuthCode: MessageAuthenticationCode
) : Iso8583Field(
    msgAuthCode.fieldSpec
) {
	override val valueBytes: ByteArray = msgAuthCode.toHexString().hexToByteArray()

	override val valueString: String = msgAuthCode.toHexString()
}
