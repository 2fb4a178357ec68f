package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AmountNetReconciliationField(private val amountNetReconciliation: AmountNetReconciliation) :
    Iso8583Field(amountNetReconciliation.fieldSpec) {

    /**
     * Written without a length prefix and decoded from the hex string, so the sign letter stays
     * text.
     */
    override val valueBytes: ByteArray get() {
        return hexToByteArray(amountNetReconciliation.toHexString())
    }

    override val valueString: String get() {
        return amountNetReconciliation.toHexString()
    }

}
