/*
 * Exposes a ServiceRestrictionCode as a field. Its bytes come from decoding the same hex text that
 * the string view returns, and both are fixed at construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

internal class ServiceRestrictionCodeField(private val serviceResCode: ServiceRestrictionCode) :
    Iso8583Field(serviceResCode.fieldSpec) {

    override val valueBytes: ByteArray = serviceResCode.toHexString().hexToByteArray()

    override val valueString: String = serviceResCode.toHexString()
}
