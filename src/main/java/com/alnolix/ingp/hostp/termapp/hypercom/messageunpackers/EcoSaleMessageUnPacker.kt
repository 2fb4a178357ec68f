/*
 * Turns the element map of an unpacked eco sale reply into an EcoSaleResponse. The class hands the
 * raw bytes and the onFail callback to MessageUnpacker and supplies toMessageObject, which
 * receives a map from element number to string value, with key 0 holding the MTI. Each response
 * property is filled from one element. Elements checked as numbers or dates must pass their
 * isNumeric, isYyMm or isYyMmDd check, while others are only checked for presence, and the value
 * is then wrapped in its field type. An element that is missing or fails its check leaves its
 * property null instead of raising an error.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.EcoSaleResponse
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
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
 * Typed to EcoSaleResponse. The data and onFail given here are passed straight to the
 * MessageUnpacker constructor, and onFail also overrides the base property.
 */
internal class EcoSaleMessageUnPacker(
    data: ByteArray,
    override val onFail: (String) -> Unit
) : MessageUnpacker<EcoSaleResponse>(data, onFail) {

    /**
     * Builds the response in one constructor call with named arguments, so the order of the
     * arguments below does not matter; element 60 appears before 59. No element is required: an
     * empty map yields a response whose properties are all null. Elements 64 and 128 both become
     * MessageAuthenticationCode values but land in separate properties, messageAuthenticationCode
     * and messageAuthenticationCode128.
     */
    override fun toMessageObject(elementMap: Map<Int, String>): EcoSaleResponse {
        // Element 0 carries the MTI, which must pass isNumeric(4) and is stored as an Int through
        // Mti(...).toInt() rather than as an Mti object.
        val mtiKey = 0
        // Element 4, the amount, must pass isNumeric(12). amountKey and mtiKey are the only
        // element numbers given names; the rest appear as literals.
        val amountKey = 4

        // Checks vary by element. The PAN (2) and the institution codes (32, 100) use isNumeric()
        // with no width. The expiry date (14) and the reconciliation date (28) must pass both a
        // numeric check and a date check. Elements such as 22, 37, 38, 41, 42 and 49 are wrapped
        // with no format check at all. Elements 55 and 63 are converted before wrapping: 55 goes
        // through hexToByteArray into IccData, and 63 goes through decodedDe63 into
        // TermAppISOPrivateData. For example, a value for element 39 that fails isNumeric(3)
        // leaves responseCode null, and the rest of the response is still built.
        return EcoSaleResponse(
            mti = if (elementMap.containsKey(mtiKey) && elementMap.getValue(mtiKey).isNumeric(4)) Mti(
                elementMap.getValue(mtiKey)
            ).toInt() else null,
            pan = if (elementMap.containsKey(2) && elementMap.getValue(2).isNumeric()) PrimaryAccountNumber(
                elementMap.getValue(2)
            ) else null,
            processingCode = if (elementMap.containsKey(3) && elementMap.getValue(3).isNumeric(6)) elementMap.getValue(
                3
            ).toProcessingCode() else null,
            amount = if (elementMap.containsKey(amountKey) && elementMap.getValue(amountKey).isNumeric(12)) Amount(
                elementMap.getValue(amountKey)
            ) else null,
            amountReconciliation = if (elementMap.containsKey(5) && elementMap.getValue(5)
                    .isNumeric(12)
            ) AmountReconciliation(
                elementMap.getValue(5)
            ) else null,
            transmissionDateTime = if (elementMap.containsKey(7) && elementMap.getValue(7)
                    .isNumeric(10)
            ) TransmissionDateTime(
                elementMap.getValue(7)
            ) else null,
            conversionRateReconciliation = if (elementMap.containsKey(9) && elementMap.getValue(9)
                    .isNumeric(8)
            ) ConversionRateReconciliation(
                elementMap.getValue(9)
            ) else null,
            stan = if (elementMap.containsKey(11) && elementMap.getValue(11)
                    .isNumeric(6)
            ) Stan(elementMap.getValue(11)) else null,
            localTransactionDateTime = if (elementMap.containsKey(12) && elementMap.getValue(12).isNumeric(12)) LocalTransactionDateTime(
                elementMap.getValue(12)
            ) else null,
            expiryDate = if (elementMap.containsKey(14) && elementMap.getValue(14)
                    .isNumeric(4) && elementMap.getValue(14).isYyMm()
            ) ExpiryDate(elementMap.getValue(14)) else null,
            dateConversion = if (elementMap.containsKey(16) && elementMap.getValue(16)
                    .isNumeric(4)
            ) DateConversion(elementMap.getValue(16)) else null,
            posDataCode = if (elementMap.containsKey(22)) PosDataCode(
                elementMap.getValue(22)
            ) else null,
            panSequenceNumber = if (elementMap.containsKey(23) && elementMap.getValue(23)
                    .isNumeric(3)
            ) PanSequenceNumber(elementMap.getValue(23)) else null,
            reconciliationDate = if (elementMap.containsKey(28) && elementMap.getValue(28)
                    .isNumeric(6) && elementMap.getValue(28).isYyMmDd()
            ) ReconciliationDate(elementMap.getValue(28)) else null,
            acquiringInstitutionIDCode = if (elementMap.containsKey(32) && elementMap.getValue(32)
                    .isNumeric()
            ) AcquiringInstitutionIDCode(elementMap.getValue(32)) else null,
            track2 = if (elementMap.containsKey(35)) {
                // Element 35 is handed to RawMagStripe as its second constructor argument, with
                // the other two set to null. Only the track2 that the RawMagStripe exposes is
                // kept.
                elementMap.getValue(35).let {
                    // If RawMagStripe yields no track2, the safe call makes the property null, so
                    // track2 can be null even when element 35 is present.
                    RawMagStripe(null, it, null).track2?.let { track -> Track2(track) }
                }
            } else null,
            retrievalRefNumber = if (elementMap.containsKey(37)) RetrievalRefNumber(
                elementMap.getValue(37)
            ) else null,
            approvalCode = if (elementMap.containsKey(38)) ApprovalCode(
                elementMap.getValue(38)
            ) else null,
            responseCode = if (elementMap.containsKey(39) && elementMap.getValue(39)
                    .isNumeric(3)
            ) ResponseCode(elementMap.getValue(39)) else null,
            serviceCode = if (elementMap.containsKey(40) && elementMap.getValue(40)
                    .isNumeric(3)
            ) ServiceCode(elementMap.getValue(40)) else null,
            tid = if (elementMap.containsKey(41)) TerminalId(
                elementMap.getValue(41)
            ) else null,
            cardAcquiredId = if (elementMap.containsKey(42)) CardAcquiredId(
                elementMap.getValue(42)
            ) else null,
            additionalResponseData = if (elementMap.containsKey(44)) AdditionalResponseData(
                elementMap.getValue(44)
            ) else null,
            amountsFee = if (elementMap.containsKey(46)) AmountsFee(elementMap.getValue(46)) else null,
            transactionCurrencyCode = if (elementMap.containsKey(49)) TransactionCurrencyCode(
                elementMap.getValue(49)
            ) else null,
            reconciliationCurrencyCode = if (elementMap.containsKey(50) && elementMap.getValue(50)
                    .isNumeric(3)
            ) ReconciliationCurrencyCode(elementMap.getValue(50)) else null,
            additionalAmounts = if (elementMap.containsKey(54)) AdditionalAmounts(
                elementMap.getValue(54)
            ) else null,
            iccData = if (elementMap.containsKey(55)) IccData(elementMap.getValue(55).hexToByteArray()) else null,
            originalData = if (elementMap.containsKey(60)) OriginalData(
                elementMap.getValue(60)
            ) else null,
            transportData = if (elementMap.containsKey(59)) TransportData(
                elementMap.getValue(59)
            ) else null,
            termAppISOPrivateData = if (elementMap.containsKey(63)) TermAppISOPrivateData(
                decodedDe63(elementMap.getValue(63))
            ) else null,
            messageAuthenticationCode = if (elementMap.containsKey(64)) MessageAuthenticationCode(
                elementMap.getValue(64)
            ) else null,
            extendPaymentData = if (elementMap.containsKey(67) && elementMap.getValue(67)
                    .isNumeric(2)
            ) ExtendPaymentData(elementMap.getValue(67)) else null,
            payee = if (elementMap.containsKey(98)) Payee(
                elementMap.getValue(98)
            ) else null,
            receivingInstitutionIDCode = if (elementMap.containsKey(100) && elementMap.getValue(100)
                    .isNumeric()
            ) ReceivingInstitutionIDCode(elementMap.getValue(100)) else null,
            accountIdentificationOne = if (elementMap.containsKey(102)) AccountIdentificationOne(
                elementMap.getValue(102)
            ) else null,
            accountIdentificationTwo = if (elementMap.containsKey(103)) AccountIdentificationTwo(
                elementMap.getValue(103)
            ) else null,
            transactionDescription = if (elementMap.containsKey(104)) TransactionDescription(
                elementMap.getValue(104)
            ) else null,
            receiptData = if (elementMap.containsKey(123)) ReceiptData(
                elementMap.getValue(123)
            ) else null,
            displayData = if (elementMap.containsKey(124)) DisplayData(
                elementMap.getValue(124)
            ) else null,
            messageAuthenticationCode128 = if (elementMap.containsKey(128)) MessageAuthenticationCode(
                elementMap.getValue(128)
            ) else null
        )
    }
}
