/*
 * Packs an offline sale advice for the host and decodes the host's reply. The no-argument
 * parseTransactionDataToByteArray first writes advice settings onto the shared Transaction: a
 * function code, a fresh transmission time, a reason code, an authorization profile and a response
 * code. It then delegates to the overload that takes a Transaction, which reads over forty ISO
 * 8583 fields by number and passes them to HostProcessor.packTransactionAdvice. Because those
 * writes land on the transaction object itself, anyone else holding the same Transaction sees the
 * changed values afterwards. decodeByteArrayToResponse hands the reply bytes to the processor's
 * advice decoder.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountOriginal
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizingAgentIdCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track1
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

/**
 * The transaction passed in here is changed by the no-argument pack, so it is owned by this
 * operation for the length of that call.
 */
class TransactionAdviceOperation(
    transactionData: Transaction, processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * Calling the overload directly skips the five assignments below and packs whatever values the
     * transaction already holds. This method is the one that turns a stored offline sale into an
     * advice.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // Marks the message as an advice through the function code, which the overload later reads
        // as field 24.
        transactionData.functionCode  = FunctionCode.ADVICE_REQUIRED
        // Each call stores a new time from getTransmissionDateTime, so packing the same advice
        // twice overwrites the earlier value and can give two different transmission times.
        transactionData.transmissionDateTime = getTransmissionDateTime()
        // Sets the reason code read as field 25; every advice packed through this method carries
        // the final-attempt reason, with no count of earlier tries.
        transactionData.messageReasonCode = MessageReasonCode.FINAL_ATTEMPT
        // The authorization profile is a part of AdditionalDataPrivate, which the overload sends
        // as field 48, so this choice travels inside that field rather than in a field of its own.
        transactionData.authorizationProfile = AdditionalDataPrivate.AuthorizationProfile.OFFLINE_SALE_VALUE
        // The approval response code is set on the terminal side before sending, not taken from a
        // host reply, and goes out as field 39.
        transactionData.responseCode = ResponseCode.SALE_OFFLINE_APPROVED

        // Passes the object just changed, so the overload packs these five values. In the
        // overload, field 12 is not read by number but built from unchangedLocalDateTime, and is
        // null when that value is null. The PAN and expiry date are sent only for MANUAL entry.
        // MessageAuthenticationCode is read for both field 64 and field 128, and any field that is
        // absent or of another type is passed as null through as?.
        return parseTransactionDataToByteArray(transactionData)
    }
    // Numeric arguments of getIsoType are ISO 8583 field numbers
    override fun parseTransactionDataToByteArray(transaction :Transaction): ByteArray = processor.packTransactionAdvice(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(2) as? PrimaryAccountNumber else null,
            transaction.getIsoType(3) as? ProcessingCode,
            transaction.getIsoType(4) as? Amount,
            transaction.getIsoType(5) as? AmountReconciliation,
            transaction.getIsoType(7) as? TransmissionDateTime,
            transaction.getIsoType(9) as? ConversionRateReconciliation,
            transaction.getIsoType(11) as? Stan,
            transaction.unchangedLocalDateTime?.let { LocalTransactionDateTime(it) },
            if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(14) as? ExpiryDate else null,
            transaction.getIsoType(22) as? PosDataCode,
            transaction.getIsoType(23) as? PanSequenceNumber,
            transaction.getIsoType(24) as? FunctionCode,
            transaction.getIsoType(25) as? MessageReasonCode,
            transaction.getIsoType(27) as? ApprovalCodeLength,
            transaction.getIsoType(28) as? ReconciliationDate,
            transaction.getIsoType(29) as? ReconciliationIndicator,
            transaction.getIsoType(30) as? AmountOriginal,
            transaction.getIsoType(32) as? AcquiringInstitutionIDCode,
            transaction.getIsoType(35) as? Track2,
            transaction.getIsoType(37) as? RetrievalRefNumber,
            transaction.getIsoType(38) as? ApprovalCode,
            transaction.getIsoType(39) as? ResponseCode,
            transaction.getIsoType(40) as? ServiceCode,
            transaction.getIsoType(41) as? TerminalId,
            transaction.getIsoType(42) as? CardAcquiredId,
            transaction.getIsoType(45) as? Track1,
            transaction.getIsoType(46) as? AmountsFee,
            transaction.getIsoType(48) as? AdditionalDataPrivate,
            transaction.getIsoType(49) as? TransactionCurrencyCode,
            transaction.getIsoType(50) as? ReconciliationCurrencyCode,
            transaction.getIsoType(54) as? AdditionalAmounts,
            transaction.getIsoType(55) as? IccData,
            transaction.getIsoType(56) as? OriginalDataElements,
            transaction.getIsoType(58) as? AuthorizingAgentIdCode,
            transaction.getIsoType(59) as? TransportData,
            transaction.getIsoType(64) as? MessageAuthenticationCode,
            transaction.getIsoType(67) as? ExtendPaymentData,
            transaction.getIsoType(98) as? Payee,
            transaction.getIsoType(100) as? ReceivingInstitutionIDCode,
            transaction.getIsoType(102) as? AccountIdentificationOne,
            transaction.getIsoType(103) as? AccountIdentificationTwo,
            transaction.getIsoType(104) as? TransactionDescription,
            transaction.getIsoType(128) as? MessageAuthenticationCode
    )

    /**
     * Decodes the host's reply bytes with the processor's advice decoder; this step does not read
     * or change the stored transaction.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response =
        processor.unpackTransactionAdviceResponse(data)
}
