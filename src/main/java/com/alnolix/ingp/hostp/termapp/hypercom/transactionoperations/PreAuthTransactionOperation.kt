package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

/**
 * Builds and parses the pre-authorisation host message. Packing and unpacking are done by the
 * processor's pre-auth routines.
 */
class PreAuthTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * Stamps the stored transaction, then packs it. Every call stamps it again, so a repeated send
     * carries a new transmission time.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // Written onto transactionData itself, so the value stays on that object after packing.
        // The one-argument overload sets nothing, so a transaction packed through it directly
        // keeps its own function code.
        transactionData.functionCode = FunctionCode.ORIGINAL_AUTHORIZATION
        transactionData.transmissionDateTime = getTransmissionDateTime()
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * PAN and expiry date (fields 2 and 14) go out only for manual entry. Any other entry mode
     * passes them as null.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        return with(processor) {
            // Arguments are positional and must follow the packer's field order. Each literal null
            // is a data element this message never carries, and each `as?` turns a missing or
            // differently typed value into null, so that field is dropped instead of throwing.
            packPreAuthRequest(
                transaction.messageTypeId,
                if (transaction.entryMode == EntryMode.MANUAL) getIsoType(transaction, 2) as? PrimaryAccountNumber else null,
                getIsoType(transaction, 3) as? ProcessingCode,
                getIsoType(transaction, 4) as? Amount,
                getIsoType(transaction, 7) as? TransmissionDateTime,
                getIsoType(transaction, 11) as? Stan,
                getIsoType(transaction, 12) as? LocalTransactionDateTime,
                if (transaction.entryMode == EntryMode.MANUAL) getIsoType(transaction, 14) as? ExpiryDate else null,
                getIsoType(transaction, 22) as? PosDataCode,
                getIsoType(transaction, 23) as? PanSequenceNumber,
                getIsoType(transaction, 24) as? FunctionCode,
                null,
                null,
                getIsoType(transaction, 28) as? ReconciliationDate,
                getIsoType(transaction, 29) as? ReconciliationIndicator,
                null,
                getIsoType(transaction, 35) as? Track2,
                null,
                null,
                getIsoType(transaction, 41) as? TerminalId,
                getIsoType(transaction, 42) as? CardAcquiredId,
                null,
                getIsoType(transaction, 46) as? AmountsFee,
                getIsoType(transaction, 48) as? AdditionalDataPrivate,
                getIsoType(transaction, 49) as? TransactionCurrencyCode,
                getIsoType(transaction, 52) as? PinData,
                getIsoType(transaction, 53) as? SecurityControlInformation,
                getIsoType(transaction, 54) as? AdditionalAmounts,
                getIsoType(transaction, 55) as? IccData,
                getIsoType(transaction, 56) as? OriginalDataElements,
                null,
                null,
                null,
                getIsoType(transaction, 67) as? ExtendPaymentData,
                null,
                null,
                null,
                null,
                getIsoType(transaction, 104) as? TransactionDescription,
                null
            )
        }
    }

    /**
     * Expects the host's reply to a pre-auth request. Decoding is left entirely to the processor.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackPreAuthResponse(data)
    }

}
