/*
 * Defines sub-element 1 inside data element 63 as a fixed three-digit numeric value. Its byte and
 * string views are getters, so each read derives the hex text again, and the byte view decodes it.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

@OptIn(ExperimentalStdlibApi::class)
data class TerminalInteractionCode(val input: String) : Iso8583SubValue(
    parentDE = 63, name = "POS Data", value = input, fieldSpec = FieldSpec(
        fieldNumber = FIELD,
        format = Format.N,
        length = Length(Length.FIXED, 3)
    )
) {

    override val valueBytes: ByteArray
        get() = this.toHexString().hexToByteArray()

    override val valueString: String
        get() = this.toHexString()


    companion object {
        const val FIELD = 1
    }
}
