/*
 * Turns the field map of an unpacked message into a MotoResponse, keyed by field number. The raw
 * bytes and the failure callback go straight to the MessageUnpacker base, which
 * PreAuthCompMessageUnpacker also extends, so this class supplies only toMessageObject. That
 * method looks up each expected field and may check its format. It wraps a present, valid value in
 * its field type and leaves a missing or failing one null.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.MotoResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.WorkingKey
import com.alnolix.ingp.types.isNumeric

/**
 * onFail is redeclared as an override val and also handed to the base constructor, so both see the
 * same callback. data is a plain constructor parameter passed only to the base, so this class
 * keeps no copy of it as a property.
 */
class MotoMessageUnpacker(
        data: ByteArray,
        override val onFail: (String) -> Unit) : MessageUnpacker<MotoResponse>(data, onFail) {

    /**
     * Keys are field numbers written in hex, so 0x0b is field 11, 0x27 is 39 and 0x40 is 64. Every
     * getValue is guarded by containsKey, because getValue throws NoSuchElementException on a
     * missing key. An absent field therefore yields null rather than an exception. Keys that the
     * map holds but this method does not name are ignored.
     */
    override fun toMessageObject(elementMap: Map<Int, String>) : MotoResponse {
        // Only the MTI, PAN, processing code, amount, STAN, PAN sequence number and response code
        // get an isNumeric check. A value that fails its check becomes null just like a missing
        // one, and nothing here calls onFail for it. For example, a 0x04 value passing
        // isNumeric(12) becomes an Amount, but one failing it leaves amount null. The remaining
        // fields, from 0x25 to 0x40, are wrapped as received, and the MTI is stored as the Int
        // from Mti.toInt().
        return MotoResponse(
                //0x00
                mti = if (elementMap.containsKey(0x00) && elementMap.getValue(0x00).isNumeric(4)) Mti(elementMap.getValue(0x00)).toInt() else null,
                pan = if (elementMap.containsKey(0x02) && elementMap.getValue(0x02).isNumeric())
                                                PrimaryAccountNumber(elementMap.getValue(0x02))
                                            else
                                                null,
                processingCode = if (elementMap.containsKey(0x03) && elementMap.getValue(0x03).isNumeric(6))
                                                elementMap.getValue(0x03).toProcessingCode()
                                            else
                                                null,
                amount = if (elementMap.containsKey(0x04) && elementMap.getValue(0x04).isNumeric(12))
                                                Amount(elementMap.getValue(0x04))
                                            else
                                                null,
                stan = if (elementMap.containsKey(0x0b) && elementMap.getValue(0x0b).isNumeric(6))
                                                Stan(elementMap.getValue(0x0b))
                                            else
                                                null,
                panSequenceNumber = if (elementMap.containsKey(0x17) && elementMap.getValue(0x17).isNumeric(3))
                                                PanSequenceNumber(elementMap.getValue(0x17))
                                            else
                                                null,
                retrievalRefNumber = if (elementMap.containsKey(0x25)) RetrievalRefNumber(elementMap.getValue(0x25)) else null,
                approvalCode = if (elementMap.containsKey(0x26)) ApprovalCode(elementMap.getValue(0x26)) else null,
                responseCode = if (elementMap.containsKey(0x27) && elementMap.getValue(0x27).isNumeric(3)) ResponseCode(elementMap.getValue(0x27)) else null,
                tid = if (elementMap.containsKey(0x29)) TerminalId(elementMap.getValue(0x29)) else null,
                workingKey = if (elementMap.containsKey(0x30)) WorkingKey(elementMap.getValue(0x30)) else null,
                tcc = if (elementMap.containsKey(0x31)) TransactionCurrencyCode(elementMap.getValue(0x31)) else null,
                pinData = if (elementMap.containsKey(0x34)) PinData(elementMap.getValue(0x34)) else null,
                iccData = if (elementMap.containsKey(0x37)) IccData(elementMap.getValue(0x37)) else null,
                additionalData = if (elementMap.containsKey(0x39)) AdditionalData(elementMap.getValue(0x39)) else null,
                privateUse63 = if (elementMap.containsKey(0x3f)) PrivateUse63(elementMap.getValue(0x3f)) else null,
                mac = if (elementMap.containsKey(0x40)) MessageAuthenticationCode(elementMap.getValue(0x40)) else null
        )

    }


}
