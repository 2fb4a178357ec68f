/*
 * Defines the button codes and converts them to and from strings through a hand-written
 * serializer. The serializer encodes each constant's value and decodes by exact string match, so
 * adding a constant needs edits in both the constant list and the decode branch.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Returned button code, written as its lowercase string value by the companion serializer. */
@Serializable(with = ButtonCode.Companion::class)
enum class ButtonCode(val value: String) {
    Abort("abort"),
    Cancel("cancel"),
    Clear("clear"),
    Ignore("ignore"),
    Menu("menu"),
    Ok("ok"),
    Retry("retry");

    companion object : KSerializer<ButtonCode> {
        /**
         * Declared as a primitive string kind, so formats treat the enum as a plain string.
         */
        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.ButtonCode", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: ButtonCode) {
            encoder.encodeString(value.value)
        }

        override fun deserialize(decoder: Decoder): ButtonCode {
            // Matching is case-sensitive: "OK" or any unlisted string throws instead of yielding
            // null.
            return when (val value = decoder.decodeString()) {
                "abort" -> Abort
                "cancel" -> Cancel
                "clear" -> Clear
                "ignore" -> Ignore
                "menu" -> Menu
                "ok" -> Ok
                "retry" -> Retry
                else -> throw IllegalArgumentException("ButtonCode could not parse: $value")
            }
        }
    }
}
