/*
 * Builds a VoidResponse from a map that links data-element numbers to their text values, with key
 * 0 holding the message type. The constructor passes the raw bytes and the onFail callback on to
 * MessageUnpacker, while toMessageObject works only on the map it is given and reads no bytes
 * itself. Each element is looked up, sometimes checked, and then either wrapped in its field type
 * or left null. The results are passed positionally to VoidResponse. Nothing in this class calls
 * onFail, so an element that is absent or fails its check simply becomes a null field.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.VoidResponse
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
 * [MessageUnpacker] for void responses.
 *
 * @param data raw message data
 * @param onFail callback to raise failures
 */
class VoidMessageUnpacker(
    data: ByteArray,
    override val onFail: (String) -> Unit
) : MessageUnpacker<VoidResponse>(data, onFail) {

    /**
     * @return new [VoidResponse] object
     * @param elementMap (data element map)
     */
    override fun toMessageObject(elementMap: Map<Int, String>): VoidResponse {
        // Every block below follows the same pattern. containsKey is tested first, so getValue,
        // which throws for a missing key, runs only for elements that are present, and the &&
        // short-circuit skips any format check when the key is absent. For example, a map without
        // key 0 gives mti = null. Here the type code must also pass isNumeric(4), and it is stored
        // as the Int from Mti.toInt() rather than as an Mti object.
        val mti = if (elementMap.containsKey(0) && elementMap.getValue(0).isNumeric(4)) {
            Mti(elementMap.getValue(0)).toInt()
        } else null

        // isNumeric() is called here with no length, unlike most checks below, so the PAN is
        // accepted at whatever length that helper allows.
        val primaryAccountNumber = if (elementMap.containsKey(2) &&
            elementMap.getValue(2).isNumeric()) {
            PrimaryAccountNumber(elementMap.getValue(2))
        } else null

        // The processing code is built by the toProcessingCode extension rather than a
        // constructor, and only after isNumeric(6) accepts it.
        val processingCode = if (elementMap.containsKey(3) &&
            elementMap.getValue(3).isNumeric(6)) {
            elementMap.getValue(3).toProcessingCode()
        } else null

        // Elements 4 and 5 share the same isNumeric(12) gate, and a value that fails it is dropped
        // as null rather than reported.
        val amount = if (elementMap.containsKey(4) &&
            elementMap.getValue(4).isNumeric(12)) {
            Amount(elementMap.getValue(4))
        } else null

        val amountReconciliation =  if (elementMap.containsKey(5) &&
            elementMap.getValue(5).isNumeric(12)) {
            AmountReconciliation(elementMap.getValue(5))
        } else null

        // Transmission date-time (7) and local date-time (12) are checked only by isNumeric, not
        // by a date helper, so an impossible date that passes isNumeric is kept.
        val transmissionDateTime = if (elementMap.containsKey(7) &&
            elementMap.getValue(7).isNumeric(10)) {
            TransmissionDateTime(elementMap.getValue(7))
        } else null

        val conversionRateReconciliation = if (elementMap.containsKey(9) &&
            elementMap.getValue(9).isNumeric(8)) {
            ConversionRateReconciliation(elementMap.getValue(9))
        } else null

        val stan = if (elementMap.containsKey(11) &&
            elementMap.getValue(11).isNumeric(6)) {
            Stan(elementMap.getValue(11))
        } else null

        val localTransactionDateTime = if (elementMap.containsKey(12) &&
            elementMap.getValue(12).isNumeric(12)) {
            LocalTransactionDateTime(elementMap.getValue(12))
        } else null

        // Expiry needs both isNumeric(4) and isYyMm, so a numeric value that isYyMm rejects is
        // still discarded.
        val expiryDate = if (elementMap.containsKey(14) &&
            elementMap.getValue(14).isNumeric(4) && elementMap.getValue(14).isYyMm()) {
            ExpiryDate(elementMap.getValue(14))
        } else null

        val dateConversion = if (elementMap.containsKey(16) &&
            elementMap.getValue(16).isNumeric(4)) {
            DateConversion(elementMap.getValue(16))
        } else null

        // Element 22 and several later elements (37, 38, 41, 42, 44, 46, 49, 54, 59, 98, 102 to
        // 104, 123 and 124) are wrapped with no format check, so any string present under the key
        // is accepted as it is.
        val posDataCode = if (elementMap.containsKey(22)) {
            PosDataCode(elementMap.getValue(22))
        } else null

        val panSequenceNumber = if (elementMap.containsKey(23) &&
            elementMap.getValue(23).isNumeric(3)) {
            PanSequenceNumber(elementMap.getValue(23))
        } else null

        // Like expiry, the reconciliation date must pass both isNumeric(6) and isYyMmDd before it
        // is wrapped.
        val reconciliationDate = if (elementMap.containsKey(28) &&
            elementMap.getValue(28).isNumeric(6) &&
            elementMap.getValue(28).isYyMmDd()) {
            ReconciliationDate((elementMap.getValue(28)))
        } else null

        val acquiringInstitutionIDCode = if (elementMap.containsKey(32) &&
            elementMap.getValue(32).isNumeric()) {
            AcquiringInstitutionIDCode(elementMap.getValue(32))
        } else null

        // Element 35 is passed as the middle argument of RawMagStripe, with null on both sides. If
        // the resulting track2 property is null, the ?.let yields null, so an element that is
        // present can still end up as a null Track2.
        val track2 = if (elementMap.containsKey(35)) {
            val raw = RawMagStripe(null, elementMap.getValue(35), null)
            raw.track2?.let { Track2(it) }
        } else null

        val retrievalRefNumber = if (elementMap.containsKey(37)) {
            RetrievalRefNumber(elementMap.getValue(37))
        } else null

        val approvalCode = if (elementMap.containsKey(38)) {
            ApprovalCode(elementMap.getValue(38))
        } else null

        // The response code, service code and reconciliation currency code all require
        // isNumeric(3), while element 49, the transaction currency code, has no such check.
        val responseCode = if (elementMap.containsKey(39) &&
            elementMap.getValue(39).isNumeric(3)) {
            ResponseCode(elementMap.getValue(39))
        } else null

        val serviceCode = if (elementMap.containsKey(40) &&
            elementMap.getValue(40).isNumeric(3)) {
            ServiceCode(elementMap.getValue(40))
        } else null

        val terminalId = if (elementMap.containsKey(41)) {
            TerminalId(elementMap.getValue(41))
        } else null

        val cardAcquiredId = if (elementMap.containsKey(42)) {
            CardAcquiredId(elementMap.getValue(42))
        } else null

        val additionalResponseData = if (elementMap.containsKey(44)) {
            AdditionalResponseData(elementMap.getValue(44))
        } else null

        val amountsFee = if (elementMap.containsKey(46)) {
            AmountsFee(elementMap.getValue(46))
        } else null

        val transactionAmountCurrencyCode = if (elementMap.containsKey(49)) {
            TransactionCurrencyCode(elementMap.getValue(49))
        } else null

        val reconciliationCurrencyCode = if (elementMap.containsKey(50) &&
            elementMap.getValue(50).isNumeric(3)) {
            ReconciliationCurrencyCode(elementMap.getValue(50))
        } else null

        val additionalAmounts = if (elementMap.containsKey(54)) {
            AdditionalAmounts(elementMap.getValue(54))
        } else null

        // Element 55 is read as hex text and converted to bytes before wrapping, so IccData
        // receives bytes, not the string.
        val iccData = if (elementMap.containsKey(55)) {
            IccData(elementMap.getValue(55).hexToByteArray())
        } else null

        // Elements 56, 58 and 100 use the length-free isNumeric(), as element 32 does.
        val originalDataElements = if (elementMap.containsKey(56) &&
            elementMap.getValue(56).isNumeric()) {
            OriginalDataElements(elementMap.getValue(56))
        } else null

        val authorizingAgentIdCode = if (elementMap.containsKey(58) &&
            elementMap.getValue(58).isNumeric()) {
            AuthorizingAgentIdCode(elementMap.getValue(58))
        } else null

        val transportData = if (elementMap.containsKey(59)) {
            TransportData(elementMap.getValue(59))
        } else null

        // Element 63 is first passed through decodedDe63, and TermAppISOPrivateData wraps that
        // result rather than the raw map value.
        val termAppPrivateData = if (elementMap.containsKey(63)) {
            TermAppISOPrivateData(decodedDe63(elementMap.getValue(63)))
        } else null

        // Element 67 must pass isNumeric(2), otherwise the field is null.
        val extendPaymentData = if (elementMap.containsKey(67) &&
            elementMap.getValue(67).isNumeric(2)) {
            ExtendPaymentData(elementMap.getValue(67))
        } else null

        val payee = if (elementMap.containsKey(98)) {
            Payee(elementMap.getValue(98))
        } else null


        val receivingInstitutionIdCode = if (elementMap.containsKey(100) &&
            elementMap.getValue(100).isNumeric()) {
            ReceivingInstitutionIDCode(elementMap.getValue(100))
        } else null

        val accountIdentificationOne = if (elementMap.containsKey(102)) {
            AccountIdentificationOne(elementMap.getValue(102))
        } else null

        val accountIdentificationTwo = if (elementMap.containsKey(103)) {
            AccountIdentificationTwo(elementMap.getValue(103))
        } else null

        val transactionDescription = if (elementMap.containsKey(104)) {
            TransactionDescription(elementMap.getValue(104))
        } else null

        val receiptData = if (elementMap.containsKey(123)) {
            ReceiptData(elementMap.getValue(123))
        } else null

        val displayData = if (elementMap.containsKey(124)) {
            DisplayData(elementMap.getValue(124))
        } else null

        // The arguments are positional, so their order must match the VoidResponse constructor
        // exactly. Inserting or moving a field here without changing that constructor would shift
        // every later value into the wrong slot, or fail to compile where the types differ. The
        // literal null between amountsFee and transactionAmountCurrencyCode fills a slot that no
        // element of the map feeds, so every response built here has that field null.
        return VoidResponse(
            mti,
            primaryAccountNumber,
            processingCode,
            amount,
            amountReconciliation,
            transmissionDateTime,
            conversionRateReconciliation,
            stan,
            localTransactionDateTime,
            expiryDate,
            dateConversion,
            posDataCode,
            panSequenceNumber,
            reconciliationDate,
            acquiringInstitutionIDCode,
            track2,
            retrievalRefNumber,
            approvalCode,
            responseCode,
            serviceCode,
            terminalId,
            cardAcquiredId,
            additionalResponseData,
            amountsFee,
            null,
            transactionAmountCurrencyCode,
            reconciliationCurrencyCode,
            additionalAmounts,
            iccData,
            originalDataElements,
            authorizingAgentIdCode,
            transportData,
            termAppPrivateData,
            extendPaymentData,
            payee,
            receivingInstitutionIdCode,
            accountIdentificationOne,
            accountIdentificationTwo,
            transactionDescription,
            receiptData,
            displayData
        )
    }
}
