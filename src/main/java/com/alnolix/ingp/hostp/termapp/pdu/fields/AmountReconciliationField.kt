/*
 * Writes field 5 with no length prefix, decoding the value's hex string into bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AmountReconciliationField(private val amountReconciliation: AmountReconciliation) :
    Iso8583Field(amountReconciliation.fieldSpec) {

    // Encoded once at construction
    override val valueBytes: ByteArray = hexToByteArray(amountReconciliation.toHexString())
    /**
     * Also fixed at construction, and holds the same hex text the bytes are decoded from.
     */
    override val valueString: String = amountReconciliation.toHexString()

}
