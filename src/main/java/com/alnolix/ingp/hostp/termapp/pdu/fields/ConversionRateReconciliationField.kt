/*
 * Wraps a ConversionRateReconciliation as an ISO 8583 field, turning the value's hex string into
 * bytes on every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

/**
* @suppress
*/
internal class ConversionRateReconciliationField(conversionRateReconciliation: ConversionRateReconciliation) : Iso8583Field(
    conversionRateReconciliation.fieldSpec) {

    private val conversionRateReconciliation: ConversionRateReconciliation = conversionRateReconciliation

    /**
     * Unlike the other numeric fields here, this uses hexToByteArray, not toBcdBytes; both getters
     * must stay on the same hex string to agree.
     */
    override val valueBytes: ByteArray
        get() {
            return hexToByteArray(conversionRateReconciliation.toHexString())
        }
    override val valueString: String
        get() {
            return conversionRateReconciliation.toHexString()
        }
}
