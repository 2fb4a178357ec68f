/*
 * Maps five input kinds to lowercase wire strings, and the companion object serializes each
 * constant as that plain string and parses it back.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = InputType.Companion::class)
enum class InputType(val value: String) {
    Email("email"),
    Number("number"),
    Phone("phone"),
    Text("text"),
    URI("uri");

    companion object : KSerializer<InputType> {
        override fun deserialize(decoder: Decoder): InputType {
            // Matching is exact and case-sensitive, so "Email" or " email" throws rather than
            // mapping to a constant.
            val temp = decoder.decodeString();
            return when (temp) {
                "email" -> Email
                "number" -> Number
                "phone" -> Phone
                "text" -> Text
                "uri" -> URI
                else -> throw IllegalArgumentException("InputType could not parse: $temp")
            }
        }

        /**
         * Writes the constant's value string, so a serialize then deserialize round trip returns
         * the same constant.
         */
        override fun serialize(encoder: Encoder, value: InputType) {
            encoder.encodeString(value.value)
        }

        /**
         * A primitive string descriptor makes formats encode the enum as a bare string.
         */
        override val descriptor: SerialDescriptor get() = PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.InputType", PrimitiveKind.STRING)
    }
}
