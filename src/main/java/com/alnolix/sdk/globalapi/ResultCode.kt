/*
 * Converts a fixed set of outcome codes to and from short string forms for kotlinx.serialization,
 * so encoded data carries strings like "timedOut" rather than enum constant names. The enum points
 * its own companion at itself as serializer: serialize writes each constant's value field, and
 * deserialize matches the decoded string back to a constant.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ResultCode.Companion::class)
enum class ResultCode(val value: String) {
    ButtonPressed("buttonPressed"),
    Cancelled("cancelled"),
    Error("error"),
    TimedOut("timedOut"),
    ;

    companion object: KSerializer<ResultCode> {
        /**
         * Declared as a primitive string kind, so formats encode a code as a bare string.
         */
        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("com.alnolix.sdk.globalapi.ResultCode", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: ResultCode) {
            encoder.encodeString(value.value)
        }

        override fun deserialize(decoder: Decoder): ResultCode {
            val value = decoder.decodeString()
            // Matching is exact and case-sensitive: any other string, such as "TimedOut" or
            // "timed_out", throws IllegalArgumentException rather than falling back to a default.
            return when (value) {
                "buttonPressed" -> ResultCode.ButtonPressed
                "cancelled" -> ResultCode.Cancelled
                "error" -> ResultCode.Error
                "timedOut" -> ResultCode.TimedOut
                else -> throw IllegalArgumentException("ResultCode could not parse: " + value)
            }
        }
    }
}
