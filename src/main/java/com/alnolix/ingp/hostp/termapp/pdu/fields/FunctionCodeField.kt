/*
 * Wraps a function code: the bytes are the BCD-packed digits, while the string is the hex of its
 * characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class FunctionCodeField(private val functionCode: FunctionCode) : Iso8583Field(functionCode.fieldSpec) {

    override val valueBytes
        get() = functionCode.toBcdBytes()

    override val valueString
        get() = functionCode.toHexString()

}
