/*
 * Builds and decodes the host messages for completing a pre-authorisation, with ISO 8583 packing
 * and unpacking done by the HostProcessor. The no-argument parse first writes an advice-required
 * function code and a new transmission time into the shared transactionData. It then calls the
 * overload that reads each field from a given Transaction and passes them to
 * packPreAuthCompRequest. Every field is read with a safe cast, so missing data reaches the packer
 * as null rather than failing here. Replies go straight to unpackPreAuthCompResponse.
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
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
 * This class declares no fields of its own; transactionData and processor come from the
 * TransactionOperation base.
 */
class PreAuthCompTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {
    /**
     * This entry point prepares the shared transaction before packing. It changes the caller's
     * Transaction object in place, and each call replaces the timestamp with a new value from
     * getTransmissionDateTime.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // This overwrites any function code already on the transaction, so the transaction always
        // leaves this method holding ADVICE_REQUIRED.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        transactionData.transmissionDateTime = getTransmissionDateTime()
        // The overload taking a Transaction sets neither value, so callers that use it directly
        // must set the function code and transmission time themselves.
        return parseTransactionDataToByteArray(transactionData)
    }

    // The numbers passed to getIsoType are ISO 8583 field numbers;
    // PAN and expiry date are only sent for manually keyed cards
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // Unlike the MOTO request, every field here uses as?, so a missing or wrongly typed value
        // becomes null instead of throwing. For example, a transaction with no field 45 passes
        // null for Track1. Field 22 is read as PosDataCode, and fields 64 and 128 are both read as
        // MessageAuthenticationCode.
        return processor.packPreAuthCompRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) {
                transaction.getIsoType(2) as? PrimaryAccountNumber
            } else null,
            transaction.getIsoType(3) as? ProcessingCode,
            transaction.getIsoType(4) as? Amount,
            transaction.getIsoType(7) as? TransmissionDateTime,
            transaction.getIsoType(11) as? Stan,
            transaction.getIsoType(12) as? LocalTransactionDateTime,
            if (transaction.entryMode == EntryMode.MANUAL) {
                // A MANUAL transaction whose field 14 is absent or not an ExpiryDate still yields
                // null, the same as field 2 above.
                transaction.getIsoType(14) as? ExpiryDate
            } else null,
            transaction.getIsoType(22) as? PosDataCode,
            transaction.getIsoType(23) as? PanSequenceNumber,
            transaction.getIsoType(24) as? FunctionCode,
            transaction.getIsoType(25) as? MessageReasonCode,
            transaction.getIsoType(27) as? ApprovalCodeLength,
            transaction.getIsoType(28) as? ReconciliationDate,
            transaction.getIsoType(29) as? ReconciliationIndicator,
            transaction.getIsoType(32) as? AcquiringInstitutionIDCode,
            transaction.getIsoType(35) as? Track2,
            transaction.getIsoType(37) as? RetrievalRefNumber,
            transaction.getIsoType(40) as? ServiceCode,
            transaction.getIsoType(41) as? TerminalId,
            transaction.getIsoType(42) as? CardAcquiredId,
            transaction.getIsoType(45) as? Track1,
            transaction.getIsoType(46) as? AmountsFee,
            transaction.getIsoType(48) as? AdditionalDataPrivate,
            transaction.getIsoType(49) as? TransactionCurrencyCode,
            transaction.getIsoType(52) as? PinData,
            transaction.getIsoType(53) as? SecurityControlInformation,
            transaction.getIsoType(54) as? AdditionalAmounts,
            transaction.getIsoType(55) as? IccData,
            transaction.getIsoType(56) as? OriginalDataElements,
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
    }

    /**
     * The processor's pre-auth completion unpacker builds the response from the raw reply bytes;
     * nothing is checked or stored here.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackPreAuthCompResponse(data)
    }

}
