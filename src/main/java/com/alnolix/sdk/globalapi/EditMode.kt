/*
 * Enum of two edit modes written as lowercase strings by its own companion serializer, which maps
 * each constant to and from its value text.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = EditMode.Companion::class)
enum class EditMode(val value: String) {
    Insert("insert"),
    Replace("replace");

    companion object: KSerializer<EditMode> {
        override val descriptor: SerialDescriptor get() = PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.EditMode", PrimitiveKind.STRING)
        /**
         * Matching is exact and case-sensitive, so "Insert" or any unknown text throws
         * IllegalArgumentException rather than falling back to a default.
         */
        override fun deserialize(decoder: Decoder): EditMode = when (val value = decoder.decodeString()) {
            "insert" -> Insert
            "replace" -> Replace
            else -> throw IllegalArgumentException("EditMode could not parse: $value")
        }

        /**
         * Writes the value field, so passing the result back through deserialize returns the same
         * constant.
         */
        override fun serialize(encoder: Encoder, value: EditMode) {
            encoder.encodeString(value.value)
        }
    }
}
