package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.types.checkArgument

/**
 * Input for a ISO8583 field.
 */
abstract class Iso8583Value(val name: String, val value: String, val fieldSpec: FieldSpec) {

    /**
     * Constructor.
     *
     * @param name  the name of the field.
     * @param value the input value.
     */
    init {
        when (fieldSpec.format) {
            Format.ANS -> {}
            Format.ANSB -> {}
            Format.AN -> {}
            // Only Format.N gets a content check here. Every other format accepts any characters.
            Format.N -> {
                checkArgument(name, value).isNumeric()
            }
            Format.Z -> {}
            Format.B -> {}
            else -> {}
        }
        // Counts characters of value, not encoded bytes. A failure is only logged, so an
        // out-of-range value is still constructed and sent.
        try {
            checkArgument(this.name, this.value).hasLength(fieldSpec.length.minLength, fieldSpec.length.maxLength)
        } catch (e: IllegalArgumentException) {
            LogUtils.e(e.message ?: "")
        }
    }
}
