/*
 * Wraps a DateConversion as a field. Unlike the amount fields, its bytes come from decoding its
 * own hex text rather than from toBcdBytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class DateConversionField(private val dateConversion: DateConversion) :
    Iso8583Field(dateConversion.fieldSpec) {

    override val valueBytes: ByteArray
        get() = hexToByteArray(dateConversion.toHexString())

    override val valueString: String
        get() = dateConversion.toHexString()
}
