/*
 * Builds a ReversalResponse from the data elements of a reversal response message. The raw bytes
 * and the failure callback go to the MessageUnpacker base, and this subclass supplies only
 * toMessageObject, which receives a map from data element number to its string value. Each
 * constructor argument comes from one element number, in positional order. A value that is present
 * and passes its format check is wrapped in its field type, while an absent or non-conforming
 * value becomes null. Within this method onFail is never called, so a malformed element shows up
 * as a missing field rather than a failure.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.ReversalResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalResponseData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizingAgentIdCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.DisplayData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceiptData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.isNumeric
import com.alnolix.ingp.types.isYyMm
import com.alnolix.ingp.types.isYyMmDd
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * Both constructor values are passed straight to MessageUnpacker, and onFail is also declared as
 * an overriding property, so the subclass and the base refer to the same callback.
 */
class ReversalMessageUnpacker(
    data: ByteArray,
    override val onFail: (String) -> Unit
) : MessageUnpacker<ReversalResponse>(data, onFail) {

    /**
     * The arguments are positional, so their order must match the ReversalResponse parameter
     * order; adding or removing one entry shifts every later value into the wrong field. Where an
     * element has a fixed size, the expected length is given to isNumeric. For example, element 4
     * "000000001000" passes isNumeric(12) and becomes an Amount, and element 14 "2512" must pass
     * both isNumeric(4) and isYyMm before it becomes an ExpiryDate. Elements such as 22, 37, 38,
     * 41, 42 and 98 are wrapped with no check at all. Element 55 is hex-decoded to bytes, and
     * element 63 goes through decodedDe63 first. The MTI from element 0 is stored as an Int rather
     * than as an Mti.
     */
    override fun toMessageObject(elementMap: Map<Int, String>) = ReversalResponse(
        if (elementMap.containsKey(0) && elementMap.getValue(0).isNumeric(4))
            Mti(elementMap.getValue(0)).toInt()
        else null,
        if (elementMap.containsKey(2) && elementMap.getValue(2).isNumeric())
            PrimaryAccountNumber(elementMap.getValue(2))
        else null,
        if (elementMap.containsKey(3) && elementMap.getValue(3).isNumeric(6))
            elementMap.getValue(3).toProcessingCode()
        else null,
        if (elementMap.containsKey(4) && elementMap.getValue(4).isNumeric(12))
            Amount(elementMap.getValue(4))
        else null,
        if (elementMap.containsKey(5) && elementMap.getValue(5).isNumeric(12))
            AmountReconciliation(elementMap.getValue(5))
        else null,
        if (elementMap.containsKey(7) && elementMap.getValue(7).isNumeric(10))
            TransmissionDateTime(elementMap.getValue(7))
        else null,
        if (elementMap.containsKey(9) && elementMap.getValue(9).isNumeric(8))
            ConversionRateReconciliation(elementMap.getValue(9))
        else null,
        if (elementMap.containsKey(11) && elementMap.getValue(11).isNumeric(6))
            Stan(elementMap.getValue(11))
        else null,
        if (elementMap.containsKey(12) && elementMap.getValue(12).isNumeric(12))
            LocalTransactionDateTime(elementMap.getValue(12))
        else null,
        if (elementMap.containsKey(14) && elementMap.getValue(14).isNumeric(4) &&
            elementMap.getValue(14).isYyMm()
        ) ExpiryDate(elementMap.getValue(14))
        else null,
        if (elementMap.containsKey(16) && elementMap.getValue(16).isNumeric(4))
            DateConversion(elementMap.getValue(16))
        else null,
        if (elementMap.containsKey(22))
            PosDataCode(elementMap.getValue(22))
        else null,
        if (elementMap.containsKey(23) && elementMap.getValue(23).isNumeric(3))
            PanSequenceNumber(elementMap.getValue(23))
        else null,
        if (elementMap.containsKey(28) && elementMap.getValue(28).isNumeric(6) &&
            elementMap.getValue(28).isYyMmDd()
        ) ReconciliationDate(elementMap.getValue(28))
        else null,
        if (elementMap.containsKey(32) && elementMap.getValue(32).isNumeric())
            AcquiringInstitutionIDCode(elementMap.getValue(32))
        else null,
        if (elementMap.containsKey(35)) {
            // For element 35, the key being present is not enough to produce a field: the value is
            // first parsed through RawMagStripe, and only its result decides the outcome.
            val track2StringValue = elementMap.getValue(35)
            // Only the track 2 argument is filled. The first and third arguments are null, so no
            // other track data takes part in building this field.
            val rawMagStripe = RawMagStripe(null, track2StringValue, null)
            // If RawMagStripe exposes no track2 for the given string, the result is null even
            // though element 35 was in the map. Callers therefore cannot treat a non-null Track2
            // as equivalent to the element having been sent, nor a null one as proof it was
            // absent.
            rawMagStripe.track2?.let { Track2(it) }
        } else null,
        if (elementMap.containsKey(37))
            RetrievalRefNumber(elementMap.getValue(37))
        else null,
        if (elementMap.containsKey(38))
            ApprovalCode(elementMap.getValue(38))
        else null,
        if (elementMap.containsKey(39) && elementMap.getValue(39).isNumeric(3))
            ResponseCode(elementMap.getValue(39))
        else null,
        if (elementMap.containsKey(40) && elementMap.getValue(40).isNumeric(3))
            ServiceCode(elementMap.getValue(40))
        else null,
        if (elementMap.containsKey(41))
            TerminalId(elementMap.getValue(41))
        else null,
        if (elementMap.containsKey(42))
            CardAcquiredId(elementMap.getValue(42))
        else null,
        if (elementMap.containsKey(44))
            AdditionalResponseData(elementMap.getValue(44))
        else null,
        if (elementMap.containsKey(46))
            AmountsFee(elementMap.getValue(46))
        else null,
        null,
        if (elementMap.containsKey(49))
            TransactionCurrencyCode(elementMap.getValue(49))
        else null,
        if (elementMap.containsKey(50) && elementMap.getValue(50).isNumeric(3))
            ReconciliationCurrencyCode(elementMap.getValue(50))
        else null,
        if (elementMap.containsKey(54))
            AdditionalAmounts(elementMap.getValue(54))
        else null,
        if (elementMap.containsKey(55))
            IccData(hexToByteArray(elementMap.getValue(55)))
        else null,
        if (elementMap.containsKey(56) && elementMap.getValue(56).isNumeric())
            OriginalDataElements(elementMap.getValue(56))
        else null,
        if (elementMap.containsKey(58) && elementMap.getValue(58).isNumeric())
            AuthorizingAgentIdCode(elementMap.getValue(58))
        else null,
        if (elementMap.containsKey(59))
            TransportData(elementMap.getValue(59))
        else null,
        if (elementMap.containsKey(63))
            TermAppISOPrivateData(decodedDe63(elementMap.getValue(63)))
        else null,
        if (elementMap.containsKey(67) && elementMap.getValue(67).isNumeric(2))
            ExtendPaymentData(elementMap.getValue(67))
        else null,
        if (elementMap.containsKey(98))
            Payee(elementMap.getValue(98))
        else null,
        if (elementMap.containsKey(100) && elementMap.getValue(100).isNumeric())
            ReceivingInstitutionIDCode(elementMap.getValue(100))
        else null,
        if (elementMap.containsKey(102))
            AccountIdentificationOne(elementMap.getValue(102))
        else null,
        if (elementMap.containsKey(103))
            AccountIdentificationTwo(elementMap.getValue(103))
        else null,
        if (elementMap.containsKey(104))
            TransactionDescription(elementMap.getValue(104))
        else null,
        if (elementMap.containsKey(123))
            ReceiptData(elementMap.getValue(123))
        else null,
        if (elementMap.containsKey(124))
            DisplayData(elementMap.getValue(124))
        else null

    )

}
