/*
 * Builds a RefundResponse from a map of numbered data elements (0 for the MTI, 2 for the PAN, up
 * to 128) that the base MessageUnpacker is given as raw bytes along with an onFail callback. Each
 * response field is filled on its own from one map entry. A missing key gives null for that field.
 * Many elements must also pass a format check, and a value that fails it becomes null without any
 * error. Other elements are wrapped with no check at all, and a few are transformed first: element
 * 55 is hex-decoded, element 63 goes through decodedDe63, and element 35 is parsed as
 * magnetic-stripe data.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.RefundResponse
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalData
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
 * Refund Unpacker.
 */
class RefundMessageUnpacker(data: ByteArray, override val onFail: (msg: String) -> Unit)
    : MessageUnpacker<RefundResponse>(data, onFail) {

/**
 * Each argument follows the same pattern. Because || short-circuits, getValue is only called after
 * containsKey has returned true, so a missing element never reaches getValue. The format checks
 * differ by element. Elements 0, 3, 4, 5, 7, 9, 11, 12, 16, 23, 39, 40, 50 and 67 use isNumeric
 * with a fixed length. Elements 2, 32, 58 and 100 use isNumeric with no length. Element 14 must
 * pass both isNumeric(4) and isYyMm, and element 28 both isNumeric(6) and isYyMmDd. Elements 64
 * and 128 both produce a MessageAuthenticationCode and fill separate fields.
 */
override fun toMessageObject(elementMap: Map<Int, String>): RefundResponse {
    // Arguments are matched by name, so they can be in any order, which is why origData (60) can
    // come before 58 and 59.
    return RefundResponse(
            // Mti
            mti = if (!elementMap.containsKey(0) || !elementMap.getValue(0).isNumeric(4)) null else Mti(elementMap.getValue(0)).toInt(),
            // Pan
            pan = if (!elementMap.containsKey(2) || !elementMap.getValue(2).isNumeric()) null else PrimaryAccountNumber(elementMap.getValue(2)),
            // Processing Code
            processingCode = if (!elementMap.containsKey(3) || !elementMap.getValue(3).isNumeric(6)) null else elementMap.getValue(3).toProcessingCode(),
            // Amount
            amount = if (!elementMap.containsKey(4) || !elementMap.getValue(4).isNumeric(12)) null else Amount(elementMap.getValue(4)),
            // Amount Reconciliation
            amountReconciliation = if (!elementMap.containsKey(5) || !elementMap.getValue(5).isNumeric(12)) null else AmountReconciliation(elementMap.getValue(5)),
            // Transmission Date Time
            transmissionDateTime = if (!elementMap.containsKey(7) || !elementMap.getValue(7).isNumeric(10)) null else TransmissionDateTime(elementMap.getValue(7)),
            // Conversion Rate Reconciliation
            conversionRateReconciliation = if (!elementMap.containsKey(9) || !elementMap.getValue(9).isNumeric(8)) null else ConversionRateReconciliation(elementMap.getValue(9)),
            // Stan
            stan = if (!elementMap.containsKey(11) || !elementMap.getValue(11).isNumeric(6)) null else Stan(elementMap.getValue(11)),
            // Local Transaction Date Time
            localTransactionDateTime = if (!elementMap.containsKey(12) || !elementMap.getValue(12).isNumeric(12)) null else LocalTransactionDateTime(elementMap.getValue(12)),
            // Expiry Date
            expiryDate = if (!elementMap.containsKey(14) || !elementMap.getValue(14).isNumeric(4) || !elementMap.getValue(14).isYyMm()) null else ExpiryDate(elementMap.getValue(14)),
            // Date Conversion
            dateConversion = if (!elementMap.containsKey(16) || !elementMap.getValue(16).isNumeric(4)) null else DateConversion(elementMap.getValue(16)),
            // Pos Data Code
            posDataCode = if (!elementMap.containsKey(22)) null else PosDataCode(elementMap.getValue(22)),
            // Pan Sequence Number
            cardSequenceNumber = if (!elementMap.containsKey(23) || !elementMap.getValue(23).isNumeric(3)) null else PanSequenceNumber(elementMap.getValue(23)),
            // Reconciliation Date
            reconciliationDate = if (!elementMap.containsKey(28) || !elementMap.getValue(28).isNumeric(6) || !elementMap.getValue(28).isYyMmDd()) null else ReconciliationDate(elementMap.getValue(28)),
            // acquiring Institution IdCode
            acquiringInstitutionIDCode = if (!elementMap.containsKey(32) || !elementMap.getValue(32).isNumeric()) null else AcquiringInstitutionIDCode(elementMap.getValue(32)),
            // Track 2
            track2 = if (!elementMap.containsKey(35)) null else RawMagStripe(null, elementMap.getValue(35), null).let {
                // Element 35 is handed to RawMagStripe as its second constructor argument, with
                // null for the first and third. The safe call means that when the resulting
                // object's track2 is null, the response's track2 is null even though element 35
                // was present. Otherwise that value is wrapped in Track2.
                it.track2?.let { track2Data -> Track2(track2Data) }
            },
            // Retrieval Reference Number
            retrievalRefNumber = if (!elementMap.containsKey(37)) null else RetrievalRefNumber(elementMap.getValue(37)),
            // Approval Code
            approvalCode = if (!elementMap.containsKey(38)) null else ApprovalCode(elementMap.getValue(38)),
            // Response Code
            responseCode = if (!elementMap.containsKey(39) || !elementMap.getValue(39).isNumeric(3)) null else ResponseCode(elementMap.getValue(39)),
            // Service Code
            serviceCode = if (!elementMap.containsKey(40) || !elementMap.getValue(40).isNumeric(3)) null else ServiceCode(elementMap.getValue(40)),
            // Terminal Id
            tid = if (!elementMap.containsKey(41)) null else TerminalId(elementMap.getValue(41)),
            // Card Acquired Id
            cardAcquiredId = if (!elementMap.containsKey(42)) null else CardAcquiredId(elementMap.getValue(42)),
            // Additional Response Data
            additionalResponseData = if (!elementMap.containsKey(44)) null else AdditionalResponseData(elementMap.getValue(44)),
            // Amounts Fee
            amountsFee = if (!elementMap.containsKey(46)) null else AmountsFee(elementMap.getValue(46)),
            // Transaction Currency Code
            transactionCurrencyCode = if (!elementMap.containsKey(49)) null else TransactionCurrencyCode(elementMap.getValue(49)),
            // Reconciliation Currency Code
            reconciliationCurrencyCode = if (!elementMap.containsKey(50) || !elementMap.getValue(50).isNumeric(3)) null else ReconciliationCurrencyCode(elementMap.getValue(50)),
            // Additional Amounts
            additionalAmounts = if (!elementMap.containsKey(54)) null else AdditionalAmounts(elementMap.getValue(54)),
            // ICC Data
            iccData = if (!elementMap.containsKey(55)) null else IccData(elementMap.getValue(55).hexToByteArray()),
            // Original Data
            originalData = if (!elementMap.containsKey(60)) null else OriginalData(elementMap.getValue(60)),
            // Authorizing Agent IdCode
            authorizingAgentIdCode = if (!elementMap.containsKey(58) || !elementMap.getValue(58).isNumeric()) null else AuthorizingAgentIdCode(elementMap.getValue(58)),
            // Transport Data
            transportData = if (!elementMap.containsKey(59)) null else TransportData(elementMap.getValue(59)),
            // TermApp ISO Private Data
            termAppISOPrivateData = if (!elementMap.containsKey(63)) null else TermAppISOPrivateData(decodedDe63(elementMap.getValue(63))),
            // MessageAuthenticationCode
            messageAuthenticationCode = if (!elementMap.containsKey(64)) null else MessageAuthenticationCode(elementMap.getValue(64)),
            // Extended Payment Data
            extendPaymentData = if (!elementMap.containsKey(67) || !elementMap.getValue(67).isNumeric(2)) null else ExtendPaymentData(elementMap.getValue(67)),
            // Payee
            payee = if (!elementMap.containsKey(98)) null else Payee(elementMap.getValue(98)),
            // Receiving Institution IdCode
            receivingInstitutionIDCode = if (!elementMap.containsKey(100) || !elementMap.getValue(100).isNumeric()) null else ReceivingInstitutionIDCode(elementMap.getValue(100)),
            // Account Identification 1
            accountIdentificationOne = if (!elementMap.containsKey(102)) null else AccountIdentificationOne(elementMap.getValue(102)),
            // Account Identification 2
            accountIdentificationTwo = if (!elementMap.containsKey(103)) null else AccountIdentificationTwo(elementMap.getValue(103)),
            // Transaction Description
            transactionDescription = if (!elementMap.containsKey(104)) null else TransactionDescription(elementMap.getValue(104)),
            // Receipt Data
            receiptData = if (!elementMap.containsKey(123)) null else ReceiptData(elementMap.getValue(123)),
            // Display Data
            displayData = if (!elementMap.containsKey(124)) null else DisplayData(elementMap.getValue(124)),
            // MessageAuthenticationCode2
            messageAuthenticationCode128 = if (!elementMap.containsKey(128)) null else MessageAuthenticationCode(elementMap.getValue(128))
    )
}
}
