/*
 * Turns a map of ISO 8583-style data-element numbers to raw string values into a
 * PurchaseWithCashBackResponse. Each recognised element that is present is wrapped in its own
 * typed field class, and each absent one becomes null. A few elements get a conversion step first:
 * the MTI, the processing code, track 2, ICC data and DE63. The raw bytes and the failure callback
 * go to the generic MessageUnpacker base, and this class supplies only the step that builds the
 * response from an already split element map.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.PurchaseWithCashBackResponse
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
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * The data array and the onFail lambda are handed unchanged to MessageUnpacker. Because onFail is
 * also declared here as an overriding property, this class exposes the same lambda it passes up.
 */
class PurchaseWithCashBackMessageUnpacker(
    data: ByteArray,
    override val onFail: (message: String) -> Unit
) : MessageUnpacker<PurchaseWithCashBackResponse>(data, onFail) {

    /**
     * Keys are element numbers, and key 0 holds the MTI. Keys not read below, such as 1, 6, 8 or
     * 13, are silently ignored. A read key that is missing gives null for its argument instead of
     * raising an error.
     */
    override fun toMessageObject(
        elementMap: Map<Int, String>
    ): PurchaseWithCashBackResponse {

        // Unlike the other elements, the MTI is not kept as a field object but reduced to an Int
        // through Mti.toInt.
        val mti = if(elementMap.containsKey(0)) Mti(elementMap.getValue(0)).toInt() else null
        val de2 = if(elementMap.containsKey(2)) PrimaryAccountNumber(elementMap.getValue(2)) else null
        // DE3 is built through the toProcessingCode string extension rather than a constructor
        // call.
        val de3 = if(elementMap.containsKey(3)) elementMap.getValue(3).toProcessingCode() else null
        val de4 = if(elementMap.containsKey(4)) Amount(elementMap.getValue(4)) else null
        val de5 = if(elementMap.containsKey(5)) AmountReconciliation(elementMap.getValue(5)) else null

        val de7 = if(elementMap.containsKey(7)) TransmissionDateTime(elementMap.getValue(7)) else null
        val de9 = if(elementMap.containsKey(9)) ConversionRateReconciliation(elementMap.getValue(9)) else null
        val de11 = if(elementMap.containsKey(11)) Stan(elementMap.getValue(11)) else null
        val de12 = if(elementMap.containsKey(12)) LocalTransactionDateTime(elementMap.getValue(12)) else null
        val de14 = if(elementMap.containsKey(14)) ExpiryDate(elementMap.getValue(14)) else null
        val de16 = if(elementMap.containsKey(16)) DateConversion(elementMap.getValue(16)) else null
        val de22 = if(elementMap.containsKey(22)) PosDataCode(elementMap.getValue(22)) else null
        val de23 = if(elementMap.containsKey(23)) PanSequenceNumber(elementMap.getValue(23)) else null
        val de28 = if(elementMap.containsKey(28)) ReconciliationDate(elementMap.getValue(28)) else null
        val de32 = if(elementMap.containsKey(32)) AcquiringInstitutionIDCode(elementMap.getValue(32)) else null
        // DE35 is null when the raw value does not parse as a track 2
        val de35 = if(elementMap.containsKey(35)) {
            val rawVal = elementMap.getValue(35)
            // The raw value is passed as the second of three constructor arguments, with the other
            // two null. Only the track2 result is read afterwards, so nothing beyond track 2 is
            // taken from this parse.
            val rawMagStripe = RawMagStripe(null, rawVal, null)
            rawMagStripe.track2?.let { Track2(it) }
        } else {
            null
        }
        val de37 = if(elementMap.containsKey(37)) RetrievalRefNumber(elementMap.getValue(37)) else null
        val de38 = if(elementMap.containsKey(38)) ApprovalCode(elementMap.getValue(38)) else null
        val de39 = if(elementMap.containsKey(39)) ResponseCode(elementMap.getValue(39)) else null
        val de40 = if(elementMap.containsKey(40)) ServiceCode(elementMap.getValue(40)) else null
        val de41 = if(elementMap.containsKey(41)) TerminalId(elementMap.getValue(41)) else null
        val de42 = if(elementMap.containsKey(42)) CardAcquiredId(elementMap.getValue(42)) else null
        val de44 = if(elementMap.containsKey(44)) AdditionalResponseData(elementMap.getValue(44)) else null
        val de46 = if(elementMap.containsKey(46)) AmountsFee(elementMap.getValue(46)) else null

        val de49 = if(elementMap.containsKey(49)) TransactionCurrencyCode(elementMap.getValue(49)) else null
        val de50 = if(elementMap.containsKey(50)) ReconciliationCurrencyCode(elementMap.getValue(50)) else null
        val de54 = if(elementMap.containsKey(54)) AdditionalAmounts(elementMap.getValue(54)) else null
        // DE55 arrives as hex text and is converted to a byte array before being wrapped, so
        // IccData receives bytes rather than a string.
        val de55 = if(elementMap.containsKey(55)) IccData(elementMap.getValue(55).hexToByteArray()) else null
        val de60 = if(elementMap.containsKey(60)) OriginalData(elementMap.getValue(60)) else null
        // DE60 is built before DE59, and the response constructor takes them in that order too.
        // Each element is read independently, so the order of these lines does not affect the
        // values.
        val de59 = if(elementMap.containsKey(59)) TransportData(elementMap.getValue(59)) else null
        // The raw DE63 string is first run through decodedDe63, and only the decoded result is
        // wrapped in TermAppISOPrivateData.
        val de63 = if(elementMap.containsKey(63)) TermAppISOPrivateData(decodedDe63 (elementMap.getValue(63))) else null
        val de64 = if(elementMap.containsKey(64)) MessageAuthenticationCode(elementMap.getValue(64)) else null
        val de67 = if(elementMap.containsKey(67)) ExtendPaymentData(elementMap.getValue(67)) else null
        val de98 = if(elementMap.containsKey(98)) Payee(elementMap.getValue(98)) else null
        val de100 = if(elementMap.containsKey(100)) ReceivingInstitutionIDCode(elementMap.getValue(100)) else null
        val de102 = if(elementMap.containsKey(102)) AccountIdentificationOne(elementMap.getValue(102)) else null
        val de103 = if(elementMap.containsKey(103)) AccountIdentificationTwo(elementMap.getValue(103)) else null
        val de104 = if(elementMap.containsKey(104)) TransactionDescription(elementMap.getValue(104)) else null
        val de123 = if(elementMap.containsKey(123)) ReceiptData(elementMap.getValue(123)) else null
        val de124 = if(elementMap.containsKey(124)) DisplayData(elementMap.getValue(124)) else null
        // DE128 is wrapped in the same MessageAuthenticationCode type as DE64, so both MAC
        // positions yield objects of one class.
        val de128 = if(elementMap.containsKey(128)) MessageAuthenticationCode(elementMap.getValue(128)) else null

        // Arguments are positional, so their order must match the PurchaseWithCashBackResponse
        // constructor exactly. Two slots receive a literal null, one right after de46 and one
        // between de60 and de59, so those response fields are never filled from the element map.
        // Supporting a new element means inserting it at its exact slot, or every later field
        // shifts.
        return PurchaseWithCashBackResponse(mti, de2, de3, de4, de5, de7, de9, de11, de12, de14,
            de16, de22, de23, de28, de32, de35, de37, de38, de39, de40, de41, de42, de44, de46, null,
            de49, de50, de54, de55, de60, null, de59, de63, de64, de67, de98, de100, de102, de103,
            de104, de123, de124, de128)
    }
}
