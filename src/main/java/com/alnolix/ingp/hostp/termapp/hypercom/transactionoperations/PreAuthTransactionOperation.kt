/*
 * Builds the pre-authorization request bytes for a card transaction and decodes the host's reply,
 * with the shared HostProcessor doing both jobs. The no-argument pack call first stamps the base
 * class's transaction with the original-authorization function code and a transmission time. It
 * then hands that transaction to the overload, which reads each ISO 8583 field by number and
 * passes them in order to packPreAuthRequest. Decoding goes straight to unpackPreAuthResponse, and
 * the class keeps no state beyond what TransactionOperation supplies.
 */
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
 * The type argument binds the processor to HostProcessor, so the pre-auth pack and unpack methods
 * are called on that class.
 */
class PreAuthTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {

    override fun parseTransactionDataToByteArray(): ByteArray {
        // This writes into transactionData before the delegate call, so the packing step sees the
        // new value, and the object still holds it afterwards.
        transactionData.functionCode = FunctionCode.ORIGINAL_AUTHORIZATION
        // The time is taken when the request is packed, so each call stamps the transaction again
        // before building the bytes.
        transactionData.transmissionDateTime = getTransmissionDateTime()
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Packs the given transaction without changing its function code or time. Each field comes
     * from getIsoType and is narrowed with as?, so a value that is absent or of another type is
     * passed as null instead of raising ClassCastException.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        return with(processor) {
            // Arguments are positional and must line up with packPreAuthRequest's parameter list;
            // each literal null fills a slot this request leaves empty, for example the two
            // between FunctionCode (24) and ReconciliationDate (28). PAN (2) and expiry (14) go
            // only for MANUAL entry and are null otherwise, even if the transaction holds them.
            packPreAuthRequest(
                transaction.messageTypeId,
                if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(2) as? PrimaryAccountNumber else null,
                transaction.getIsoType(3) as? ProcessingCode,
                transaction.getIsoType(4) as? Amount,
                transaction.getIsoType(7) as? TransmissionDateTime,
                transaction.getIsoType(11) as? Stan,
                transaction.getIsoType(12) as? LocalTransactionDateTime,
                if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(14) as? ExpiryDate else null,
                transaction.getIsoType(22) as? PosDataCode,
                transaction.getIsoType(23) as? PanSequenceNumber,
                transaction.getIsoType(24) as? FunctionCode,
                null,
                null,
                transaction.getIsoType(28) as? ReconciliationDate,
                transaction.getIsoType(29) as? ReconciliationIndicator,
                null,
                transaction.getIsoType(35) as? Track2,
                null,
                null,
                transaction.getIsoType(41) as? TerminalId,
                transaction.getIsoType(42) as? CardAcquiredId,
                null,
                transaction.getIsoType(46) as? AmountsFee,
                transaction.getIsoType(48) as? AdditionalDataPrivate,
                transaction.getIsoType(49) as? TransactionCurrencyCode,
                transaction.getIsoType(52) as? PinData,
                transaction.getIsoType(53) as? SecurityControlInformation,
                transaction.getIsoType(54) as? AdditionalAmounts,
                transaction.getIsoType(55) as? IccData,
                transaction.getIsoType(56) as? OriginalDataElements,
                null,
                null,
                null,
                transaction.getIsoType(67) as? ExtendPaymentData,
                null,
                null,
                null,
                null,
                transaction.getIsoType(104) as? TransactionDescription,
                null
            )
        }
    }

    /**
     * Hands the reply bytes straight to the processor's pre-auth decoder; nothing here inspects
     * them before or after.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackPreAuthResponse(data)
    }

}
