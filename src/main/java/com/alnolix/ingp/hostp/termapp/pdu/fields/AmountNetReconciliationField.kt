package com.alnolix.ingp.hostp.termapp.pdu.fields

class AmountNetReconciliationField(private val amountNetReconciliation: AmountNetReconciliation) :
    Iso8583Field(amountNetReconciliation.fieldSpec) {

    /**
     * Written without a length prefix and encoded through toBcdBytes rather than the hex string.
     */
    override val valueBytes: ByteArray get() {
        return amountNetReconciliation.toBcdBytes()
    }

    override val valueString: String get() {
        return amountNetReconciliation.toHexString()
    }

}
