/*
 * Adapts a CardAcquiredId to an ISO 8583 field; its bytes and text are derived once, at
 * construction, from the value's hex string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

/**
* @suppress
*/
internal class CardAcquiredIdField(cardAcquiredId: CardAcquiredId) : Iso8583Field(cardAcquiredId.fieldSpec) {

    private val cardAcquiredId: CardAcquiredId = cardAcquiredId

    override val valueBytes: ByteArray = hexToByteArray(cardAcquiredId.toHexString())

    override val valueString: String = cardAcquiredId.toHexString()
}
