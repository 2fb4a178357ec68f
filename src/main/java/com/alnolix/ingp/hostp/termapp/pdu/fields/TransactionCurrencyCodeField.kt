/*
 * Encodes field 49 with no length prefix because its length is fixed. Both forms are computed
 * once, when the field is built.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class TransactionCurrencyCodeField(private val tcc: TransactionCurrencyCode) : Iso8583Field(tcc.fieldSpec) {

    override val valueBytes: ByteArray = tcc.toHexString().hexToByteArray()
    override val valueString: String = tcc.toHexString()
}
