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
        // This writes to transactionData itself, so the caller's Transaction keeps function code
        // 200 after packing. It must be set before the packing call below, which reads field 24
        // from the same transaction.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        // This is also stamped onto transactionData before packing, so the transmission time that
        // is packed is the one set by this call.
        transactionData.transmissionDateTime = getTransmissionDateTime()
        // The overload is public, and calling it directly with another transaction skips both
        // assignments above. The function code and transmission time must then already be set on
        // that transaction.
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
                // Arguments are positional and must follow packRefundRequest's parameter order, so
                // inserting or removing a field shifts every later one. Each safe cast yields null
                // when the field is absent or of another type, so a mismatched field is dropped
                // instead of throwing. Fields 64 and 128 are both cast to
                // MessageAuthenticationCode, so a type alone cannot tell them apart; only their
                // position does. For any entry mode other than MANUAL, fields 2 and 14 are passed
                // as null even when the transaction holds them.
                packRefundRequest(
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
                        getIsoType(transaction, 25) as? MessageReasonCode,
                        getIsoType(transaction, 27) as? ApprovalCodeLength,
                        getIsoType(transaction, 28) as? ReconciliationDate,
                        getIsoType(transaction, 29) as? ReconciliationIndicator,
                        getIsoType(transaction, 32) as? AcquiringInstitutionIDCode,
                        getIsoType(transaction, 35) as? Track2,
                        getIsoType(transaction, 37) as? RetrievalRefNumber,
                        getIsoType(transaction, 40) as? ServiceCode,
                        getIsoType(transaction, 41) as? TerminalId,
                        getIsoType(transaction, 42) as? CardAcquiredId,
                        getIsoType(transaction, 45) as? Track1,
                        getIsoType(transaction, 46) as? AmountsFee,
                        getIsoType(transaction, 48) as? AdditionalDataPrivate,
                        getIsoType(transaction, 49) as? TransactionCurrencyCode,
                        getIsoType(transaction, 52) as? PinData,
                        getIsoType(transaction, 53) as? SecurityControlInformation,
                        getIsoType(transaction, 54) as? AdditionalAmounts,
                        getIsoType(transaction, 55) as? IccData,
                        getIsoType(transaction, 56) as? OriginalDataElements,
                        getIsoType(transaction, 59) as? TransportData,
                        getIsoType(transaction, 64) as? MessageAuthenticationCode,
                        getIsoType(transaction, 67) as? ExtendPaymentData,
                        getIsoType(transaction, 98) as? Payee,
                        getIsoType(transaction, 100) as? ReceivingInstitutionIDCode,
                        getIsoType(transaction, 102) as? AccountIdentificationOne,
                        getIsoType(transaction, 103) as? AccountIdentificationTwo,
                        getIsoType(transaction, 104) as? TransactionDescription,
                        getIsoType(transaction, 128) as? MessageAuthenticationCode
                )
            }
}
