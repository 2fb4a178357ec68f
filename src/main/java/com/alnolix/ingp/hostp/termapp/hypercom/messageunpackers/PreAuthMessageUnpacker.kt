/*
 * Turns a map of numbered message fields, with the type indicator at key 0, into a PreAuthResponse
 * for a pre-authorisation reply. The class hooks into MessageUnpacker by passing it the raw bytes
 * and the failure callback and by overriding toMessageObject, which receives the fields as a map.
 * That method reads each field on its own: it checks that the key is present, applies a format
 * check for some fields, and wraps the string in its field type. A value that is missing or fails
 * its check is left null. All results then go by name to the PreAuthResponse constructor in one
 * step.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.PreAuthResponse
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.DisplayData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceiptData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.types.isNumeric
import com.alnolix.ingp.types.isYyMm
import com.alnolix.ingp.types.isYyMmDd
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * The byte array and onFail are forwarded unchanged to MessageUnpacker. onFail is also redeclared
 * as an overriding val, but toMessageObject never invokes it.
 */
class PreAuthMessageUnpacker(data: ByteArray, override val onFail: (String) -> Unit): MessageUnpacker<PreAuthResponse>(data, onFail) {

    /**
     * Keys not read below are ignored. A missing key or a failed check only nulls that one field
     * and is never reported, so a map holding just key 2, whose value passes isNumeric, yields a
     * PreAuthResponse with the other 38 properties null.
     */
    override fun toMessageObject(elementMap: Map<Int, String>): PreAuthResponse {

        // containsKey is tested first because getValue throws NoSuchElementException for an absent
        // key, and && short-circuits, so the check and the constructor run only for present keys.
        // The MTI is stored as the Int from Mti.toInt, not as an Mti object.
        val mti: Int? = if (elementMap.containsKey(0) && elementMap.getValue(0).isNumeric(4)) Mti(elementMap.getValue(0)).toInt() else null
        // isNumeric gets no argument here, unlike most numeric fields; fields 32 and 56 use the
        // same no-argument form.
        val primaryAccountNumber: PrimaryAccountNumber? = if (elementMap.containsKey(2) && elementMap.getValue(2).isNumeric()) PrimaryAccountNumber(elementMap.getValue(2)) else null
        // The processing code is built through the toProcessingCode extension on String rather
        // than a constructor, once isNumeric with 6 passes.
        val processingCode: ProcessingCode? = if (elementMap.containsKey(3) && elementMap.getValue(3).isNumeric(6)) elementMap.getValue(3).toProcessingCode() else null
        // Fields 4 and 5 share the same isNumeric check with 12 but wrap into different amount
        // types.
        val amount: Amount? = if (elementMap.containsKey(4) && elementMap.getValue(4).isNumeric(12)) Amount(elementMap.getValue(4)) else null
        // This local is reconciliationAmount, but it is passed to the amountReconciliation
        // parameter in the return.
        val reconciliationAmount: AmountReconciliation? = if (elementMap.containsKey(5) && elementMap.getValue(5).isNumeric(12)) AmountReconciliation(elementMap.getValue(5)) else null
        // Fields 7 and 12 hold date-times yet get only isNumeric, with 10 and 12; no
        // calendar-shape check runs, unlike fields 14 and 28.
        val transmissionDateTime: TransmissionDateTime? = if (elementMap.containsKey(7) && elementMap.getValue(7).isNumeric(10)) TransmissionDateTime(elementMap.getValue(7)) else null
        val reconciliationConversionRate: ConversionRateReconciliation? = if (elementMap.containsKey(9) && elementMap.getValue(9).isNumeric(8)) ConversionRateReconciliation(elementMap.getValue(9)) else null
        val systemTraceAuditNumber: Stan? = if (elementMap.containsKey(11) && elementMap.getValue(11).isNumeric(6)) Stan(elementMap.getValue(11)) else null
        val localTransactionDateTime: LocalTransactionDateTime? = if (elementMap.containsKey(12) && elementMap.getValue(12).isNumeric(12)) LocalTransactionDateTime(elementMap.getValue(12)) else null
        // Field 14 needs two checks, and isYyMm runs only after isNumeric with 4 succeeds, because
        // && stops at the first false; failing either leaves expiryDate null.
        val expiryDate: ExpiryDate? = if (elementMap.containsKey(14) && elementMap.getValue(14).isNumeric(4) && (elementMap.getValue(14).isYyMm())) ExpiryDate(elementMap.getValue(14)) else null
        // dateConversion gets only the isNumeric check with 4, with no date-shape test such as
        // isYyMm.
        val dateConversion: DateConversion? = if (elementMap.containsKey(16) && elementMap.getValue(16).isNumeric(4)) DateConversion(elementMap.getValue(16)) else null
        // Field 22, like every other field built without a check, passes its raw string straight
        // to the constructor, so any validation is that constructor's own.
        val posDataCode: PosDataCode? = if (elementMap.containsKey(22)) PosDataCode(elementMap.getValue(22)) else null
        val panSequenceNumber: PanSequenceNumber? = if (elementMap.containsKey(23) && elementMap.getValue(23).isNumeric(3)) PanSequenceNumber(elementMap.getValue(23)) else null
        // Same two-step pattern as field 14, with isYyMmDd running only after isNumeric with 6
        // passes.
        val dateReconciliation: ReconciliationDate? = if (elementMap.containsKey(28) && elementMap.getValue(28).isNumeric(6) && elementMap.getValue(28).isYyMmDd()) ReconciliationDate(elementMap.getValue(28)) else null
        val acquiringInstitutionIdentificationCode: AcquiringInstitutionIDCode? = if (elementMap.containsKey(32) && elementMap.getValue(32).isNumeric()) AcquiringInstitutionIDCode(elementMap.getValue(32)) else null
        // Field 35 can be present and still give a null track2, because track2 returns null
        // and the let then never builds a Track2.
        val track2: Track2? = if (elementMap.containsKey(35)) RawMagStripe(rawTrack2 = (elementMap.getValue(35))).track2?.let { Track2(it) } else null
        // Fields 37, 38, 41 and 42 are wrapped whenever their key exists, whatever the string
        // holds, including an empty one.
        val rrn: RetrievalRefNumber? = if (elementMap.containsKey(37)) RetrievalRefNumber(elementMap.getValue(37)) else null
        val authorisationId: ApprovalCode? = if (elementMap.containsKey(38)) ApprovalCode(elementMap.getValue(38)) else null
        // Response and service codes both pass isNumeric with 3; a value that fails leaves the
        // field null rather than stopping the unpacking.
        val responseCode: ResponseCode? = if (elementMap.containsKey(39) && elementMap.getValue(39).isNumeric(3)) ResponseCode(elementMap.getValue(39)) else null
        val serviceCode: ServiceCode? = if (elementMap.containsKey(40) && elementMap.getValue(40).isNumeric(3)) ServiceCode(elementMap.getValue(40)) else null
        val terminalId: TerminalId? = if (elementMap.containsKey(41)) TerminalId(elementMap.getValue(41)) else null
        val cardAcceptorIdCode: CardAcquiredId? = if (elementMap.containsKey(42)) CardAcquiredId(elementMap.getValue(42)) else null
        val additionalResponseData: AdditionalResponseData? = if (elementMap.containsKey(44)) AdditionalResponseData(elementMap.getValue(44)) else null
        val amountsFee: AmountsFee? = if (elementMap.containsKey(46)) AmountsFee(elementMap.getValue(46)) else null
        // Field 49 has no isNumeric check while field 50 beside it has one, so the two currency
        // codes are accepted under different rules.
        val transactionCurrencyCode: TransactionCurrencyCode? = if (elementMap.containsKey(49)) TransactionCurrencyCode(elementMap.getValue(49)) else null
        val reconciliationCurrencyCode: ReconciliationCurrencyCode? = if (elementMap.containsKey(50) && elementMap.getValue(50).isNumeric(3)) ReconciliationCurrencyCode(elementMap.getValue(50)) else null
        val additionalAmounts: AdditionalAmounts? = if (elementMap.containsKey(54)) AdditionalAmounts(elementMap.getValue(54)) else null
        val iccData: IccData? = if (elementMap.containsKey(55)) IccData(elementMap.getValue(55)) else null
        // Original data elements use the no-argument isNumeric, so this check passes no number to
        // isNumeric.
        val originalDataElements: OriginalDataElements? = if (elementMap.containsKey(56) && elementMap.getValue(56).isNumeric()) OriginalDataElements(elementMap.getValue(56)) else null
        val transportData: TransportData? = if (elementMap.containsKey(59)) TransportData(elementMap.getValue(59)) else null
        // Fields 64 and 128 both become MessageAuthenticationCode objects; this one goes to
        // messageAuthenticationCode and the field 128 one to mac, so the two stay separate in the
        // response.
        val macPinFmt: MessageAuthenticationCode? = if (elementMap.containsKey(64)) MessageAuthenticationCode(elementMap.getValue(64)) else null
        // ExtendPaymentData is the only field here checked with isNumeric and 2.
        val extPayData: ExtendPaymentData?  = if (elementMap.containsKey(67) && elementMap.getValue(67).isNumeric(2)) ExtendPaymentData(elementMap.getValue(67)) else null
        // Fields 98 through 124 have no format check; each present value is wrapped as given.
        val payee: Payee? = if (elementMap.containsKey(98)) Payee(elementMap.getValue(98)) else null
        val account1: AccountIdentificationOne?  = if (elementMap.containsKey(102)) AccountIdentificationOne(elementMap.getValue(102)) else null
        val account2: AccountIdentificationTwo?  = if (elementMap.containsKey(103)) AccountIdentificationTwo(elementMap.getValue(103)) else null
        val transactionDescription: TransactionDescription?  = if (elementMap.containsKey(104)) TransactionDescription(elementMap.getValue(104)) else null
        val receiptData: ReceiptData?  = if (elementMap.containsKey(123)) ReceiptData(elementMap.getValue(123)) else null
        val displayData: DisplayData?  = if (elementMap.containsKey(124)) DisplayData(elementMap.getValue(124)) else null
        val mac: MessageAuthenticationCode? = if (elementMap.containsKey(128)) MessageAuthenticationCode(elementMap.getValue(128)) else null

        // Named arguments make the call independent of the constructor's parameter order. Several
        // locals are renamed on the way, for example rrn to retrievalRefNumber, terminalId to tid,
        // and macPinFmt to messageAuthenticationCode.
        return PreAuthResponse(
            mti = mti,
            primaryAccountNumber = primaryAccountNumber,
            processingCode = processingCode,
            amount = amount,
            amountReconciliation = reconciliationAmount,
            transmissionDateTime = transmissionDateTime,
            conversionRateReconciliation = reconciliationConversionRate,
            stan = systemTraceAuditNumber,
            transactionDateTime = localTransactionDateTime,
            expiryDate = expiryDate,
            reconciliationDate = dateReconciliation,
            dateConversion = dateConversion,
            posDataCode = posDataCode,
            panSequenceNumber = panSequenceNumber,
            acquiringInstitutionIDCode = acquiringInstitutionIdentificationCode,
            track2 = track2,
            retrievalRefNumber = rrn,
            approvalCode = authorisationId,
            responseCode = responseCode,
            serviceCode = serviceCode,
            tid = terminalId,
            cardAcquiredId = cardAcceptorIdCode,
            additionalResponseData = additionalResponseData,
            amountsFee = amountsFee,
            transactionCurrencyCode = transactionCurrencyCode,
            reconciliationCurrencyCode = reconciliationCurrencyCode,
            additionalAmounts = additionalAmounts,
            iccData = iccData,
            originalDataElements = originalDataElements,
            transportData = transportData,
            messageAuthenticationCode = macPinFmt,
            extendPaymentData = extPayData,
            payee = payee,
            accountIdentificationOne = account1,
            accountIdentificationTwo = account2,
            transactionDescription = transactionDescription,
            receiptData = receiptData,
            displayData = displayData,
            mac = mac
        )
    }

}
