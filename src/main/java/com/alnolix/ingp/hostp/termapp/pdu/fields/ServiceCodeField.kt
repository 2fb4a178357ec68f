/*
 * Exposes a ServiceCode as a field, computing its BCD bytes and hex text once, when the field is
 * constructed.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

internal class ServiceCodeField(private val serviceCode: ServiceCode) : Iso8583Field(serviceCode.fieldSpec) {

    override val valueBytes: ByteArray = serviceCode.toBcdBytes()

    override val valueString: String = serviceCode.toHexString()
}
