/*
 * Holds a binary MAC value of fixed length 64 whose field number defaults to 64 but may be 128,
 * and the display name embeds that number.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class MessageAuthenticationCode(
		val input: String,
		private val field: Int = FIELD_64)
	: Iso8583Value("message authentication code DE $field",
				   input, FieldSpec(field, Format.B, Length(Length.FIXED, 64))) {
	companion object {
		const val FIELD_64 = 64
		const val FIELD_128 = 128

		const val FIELD = FIELD_64
	}
}
