/*
 * Emits the reconciliation currency code with no length prefix: the value's hex string is the body
 * as it stands.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class ReconciliationCurrencyCodeField(private val reconciliationCurrencyCode: ReconciliationCurrencyCode) :
    Iso8583Field(reconciliationCurrencyCode.fieldSpec) {
    /**
     * This is a getter, so the hex string is decoded into bytes again on every read rather than
     * once.
     */
    override val valueBytes: ByteArray
        get() = hexToByteArray(reconciliationCurrencyCode.toHexString())

    override val valueString: String get() = reconciliationCurrencyCode.toHexString()
}
