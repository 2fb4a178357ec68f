/*
 * Converts a currency symbol's position to and from its lowercase JSON string through a
 * hand-written serializer in the companion, which the annotation names. Encoding writes each
 * constant's value field, and decoding matches the decoded string exactly.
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
 * Position of the currency’s symbol: left - symbol is placed before amount right - symbol is placed after amount
 *
 * Values: left,right
 */
@Serializable(with = CurrencyPosition.Companion::class)
public enum class CurrencyPosition(public val value: kotlin.String) {

    Left("left"),
    Right("right");

    public companion object : KSerializer<CurrencyPosition> {
        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.CurrencyPosition", PrimitiveKind.STRING)
        override fun deserialize(decoder: Decoder): CurrencyPosition {
            // Matching is case-sensitive, so "Left" or any unknown string throws
            // IllegalArgumentException instead of giving null.
            return when (val discriminator = decoder.decodeString()) {
                "left" -> CurrencyPosition.Left
                "right" -> CurrencyPosition.Right
                else -> throw IllegalArgumentException("CurrencyPosition could not parse: $discriminator")
            }
        }
        /**
         * Writes the lowercase value, e.g. Right becomes "right", which deserialize maps back to
         * the same constant.
         */
        override fun serialize(encoder: Encoder, value: CurrencyPosition) = encoder.encodeString(value.value)
    }
}
