/*
 * Builds the outgoing refund request for a card transaction and decodes the host's reply. The
 * no-argument packing method stamps the shared transaction with a function code and transmission
 * time, then hands it to the overload. The overload reads each ISO 8583 field from the transaction
 * and passes them by position to the processor's refund packer. Replies are decoded with the
 * processor's sale-response unpacker, so a refund and a sale come back as the same response type.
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
 * Refund operation class.
 *
 * @property transactionData the transaction to be refunded
 * @property processor packs the refund request and unpacks the host response
 */
class RefundTransactionOperation(
        transactionData: Transaction,
        processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * Implementation of parseTransactionDataToByteArray
     *
     * @return a byte array containing the message
     */
    override fun parseTransactionDataToByteArray(): ByteArray{
        // This writes into the same transactionData object that the overload reads, so any earlier
        // function code is replaced. The overload later casts field 24 to FunctionCode, and the
        // assignment comes first so that whatever it feeds into that field is set before packing
        // starts.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        // Each call takes a new transmission time and overwrites the previous one, so packing the
        // same transaction twice sends two different times. The overload reads field 7 as
        // TransmissionDateTime, so this stamp must also be set before delegating.
        transactionData.transmissionDateTime = getTransmissionDateTime()
        // Calling the one-argument overload directly skips both assignments above. A caller who
        // does that must set the function code and transmission time on the transaction first.
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Implementation of decodeByteArrayToResponse
     *
     * @param data the byte array to read
     * @return the decoded response
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response =
            processor.unpackSaleResponse(data)

    /**
     * Packs the given transaction into a refund request.
     * The PAN (field 2) and expiry date (field 14) are only sent for manually entered cards.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray =
            with(processor) {
                // Arguments are positional, so their order must match packRefundRequest's
                // parameters exactly. Moving or dropping one would shift every later field into
                // the wrong slot. Each value comes from getIsoType with a safe cast, so a field
                // that is absent or holds a different type becomes null rather than throwing.
                // Fields 2 and 14 are also forced to null unless entryMode is MANUAL. For example,
                // a transaction with any other entry mode sends null for both, even when it holds
                // a PAN and an expiry date. Fields 64 and 128 are both read as
                // MessageAuthenticationCode and go into separate parameters.
                packRefundRequest(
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
}
