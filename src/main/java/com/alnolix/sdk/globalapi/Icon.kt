/*
 * Maps four icon kinds to lowercase strings, and the companion object serves as the serializer so
 * each Icon is written as a plain string.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = Icon.Companion::class)
enum class Icon(val value: String) {
    Error("error"),

    Information("information"),

    Question("question"),

    Warning("warning");

    companion object : KSerializer<Icon> {
        /**
         * Declares a primitive string kind so formats encode an Icon as a bare string, not an
         * object.
         */
        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.Icon", PrimitiveKind.STRING)

        /**
         * Only the exact lowercase text matches, so any other string, such as "Error", throws
         * IllegalArgumentException.
         */
        override fun deserialize(decoder: Decoder): Icon =
            when (val value = decoder.decodeString()) {
                "question" -> Question
                "error" -> Error
                "warning" -> Warning
                "information" -> Information
                else -> throw IllegalArgumentException("Icon could not parse: $value")
            }

        /**
         * Writes the constant's own value string, so decoding it returns the same constant.
         */
        override fun serialize(encoder: Encoder, value: Icon) {
            encoder.encodeString(value.value)
        }
    }

}
