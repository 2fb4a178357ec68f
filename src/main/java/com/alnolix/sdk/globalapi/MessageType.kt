/*
 * Converts each UI dialog type to a fixed string and back. The enum's own companion is its
 * kotlinx.serialization serializer, so the value is written as that bare string.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The type of UI dialog shown.
 */
@Serializable(with = MessageType.Companion::class)
public enum class MessageType(public val `value`: String) {
    AmountInput("amountInput"),
    Cancel("cancel"),
    Confirmation("confirmation"),
    MenuSelection("menuSelection"),
    Notification("notification"),
    TextInput("textInput");

    /**
     * Describes the enum to the serialization library as a primitive string, the form the two
     * methods below read and write.
     */
    public companion object : KSerializer<MessageType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.MessageType", PrimitiveKind.STRING)

        /**
         * Matches the decoded text exactly and case-sensitively against the six wire strings. Any
         * other input, such as "Cancel", throws IllegalArgumentException instead of returning
         * null.
         */
        override fun deserialize(decoder: Decoder): MessageType = when (val value: String =
                decoder.decodeString()) {
            "cancel" -> Cancel
            "amountInput" -> AmountInput
            "textInput" -> TextInput
            "notification" -> Notification
            "menuSelection" -> MenuSelection
            "confirmation" -> Confirmation
            else -> throw IllegalArgumentException("MessageType could not parse: $value")
        }

        /**
         * Writes the stored wire string, so TextInput becomes "textInput", and deserialize turns
         * that back into TextInput.
         */
        override fun serialize(encoder: Encoder, `value`: MessageType) {
            encoder.encodeString(value.value)
        }
    }
}
