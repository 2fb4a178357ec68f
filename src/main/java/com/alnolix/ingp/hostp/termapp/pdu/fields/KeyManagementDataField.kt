/*
 * Emits field 96 as a three-digit hex count of the value's characters, then the hex of its UTF-8
 * bytes; valueBytes parses that same text.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class KeyManagementDataField(private val description: KeyManagementData) : Iso8583Field(description.fieldSpec) {

    override val valueBytes get() = (description.getStringEncodedLength(fieldSpec.length) + description.toHexString()).hexToByteArray()

    override val valueString get() = description.getStringEncodedLength(fieldSpec.length) + description.toHexString()
}
