/*
 * Emits field 62 as a three-digit hex character count plus the value's UTF-8 hex, e.g. "AB" gives
 * "0024142".
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class InvoiceECRRefField(private val data: InvoiceECRRef) : Iso8583Field(data.fieldSpec) {

    override val valueBytes get() = (data.getStringEncodedLength(fieldSpec.length) + data.toHexString()).hexToByteArray()

    override val valueString get() = data.getStringEncodedLength(fieldSpec.length) + data.toHexString()

}
