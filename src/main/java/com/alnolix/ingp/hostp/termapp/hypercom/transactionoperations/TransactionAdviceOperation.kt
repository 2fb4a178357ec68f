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
 * Builds an advice request. Unlike a plain pack, it first stamps fixed advice values onto the
 * transaction. Both the account number (field 2) and the expiry date (field 14) are sent only for
 * manual entry. Field 12 is built directly from unchangedLocalDateTime and is null when that is
 * null. Fields 64 and 128 are both read as MessageAuthenticationCode.
 */
class TransactionAdviceOperation(
    transactionData: Transaction, processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * This call changes the shared transactionData, so the values set here remain on the
     * Transaction after it returns. A second call overwrites them again.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // These assignments must come before packing, because the packer reads them back through
        // getIsoType. Any value the transaction already carried in these properties is replaced.
        transactionData.functionCode  = FunctionCode.ADVICE_REQUIRED
        // The transmission time is taken fresh on every call, so a resent advice carries a new
        // field 7 value rather than the first one.
        transactionData.transmissionDateTime = getTransmissionDateTime()
        transactionData.messageReasonCode = MessageReasonCode.FINAL_ATTEMPT
        transactionData.authorizationProfile = AdditionalDataPrivate.AuthorizationProfile.OFFLINE_SALE_VALUE
        transactionData.responseCode = ResponseCode.SALE_OFFLINE_APPROVED

        // Callers that invoke the overload below with some other Transaction skip all the
        // assignments above and get whatever that transaction already holds.
        return parseTransactionDataToByteArray(transactionData)
    }
    // Numeric arguments of getIsoType are ISO 8583 field numbers
    override fun parseTransactionDataToByteArray(transaction :Transaction): ByteArray = processor.packTransactionAdvice(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) getIsoType(
                    transaction, 2
            ) as? PrimaryAccountNumber else null,
            getIsoType(transaction, 3) as? ProcessingCode,
            getIsoType(transaction, 4) as? Amount,
            getIsoType(
                    transaction, 5
            ) as? AmountReconciliation,
            getIsoType(transaction, 7) as? TransmissionDateTime,
            getIsoType(
                    transaction, 9
            ) as? ConversionRateReconciliation,
            getIsoType(transaction, 11) as? Stan,
            transaction.unchangedLocalDateTime?.let { LocalTransactionDateTime(it) },
            if (transaction.entryMode == EntryMode.MANUAL) getIsoType(
                    transaction, 14
            ) as? ExpiryDate else null,
            getIsoType(transaction, 22) as? PosDataCode,
            getIsoType(transaction, 23) as? PanSequenceNumber,
            getIsoType(transaction, 24) as? FunctionCode,
            getIsoType(transaction, 25) as? MessageReasonCode,
            getIsoType(transaction, 27) as? ApprovalCodeLength,
            getIsoType(transaction, 28) as? ReconciliationDate,
            getIsoType(
                    transaction, 29
            ) as? ReconciliationIndicator,
            getIsoType(transaction, 30) as? AmountOriginal,
            getIsoType(
                    transaction, 32
            ) as? AcquiringInstitutionIDCode,
            getIsoType(transaction, 35) as? Track2,
            getIsoType(transaction, 37) as? RetrievalRefNumber,
            getIsoType(transaction, 38) as? ApprovalCode,
            getIsoType(transaction, 39) as? ResponseCode,
            getIsoType(transaction, 40) as? ServiceCode,
            getIsoType(transaction, 41) as? TerminalId,
            getIsoType(transaction, 42) as? CardAcquiredId,
            getIsoType(transaction, 45) as? Track1,
            getIsoType(transaction, 46) as? AmountsFee,
            getIsoType(transaction, 48) as? AdditionalDataPrivate,
            getIsoType(
                    transaction, 49
            ) as? TransactionCurrencyCode,
            getIsoType(
                    transaction, 50
            ) as? ReconciliationCurrencyCode,
            getIsoType(transaction, 54) as? AdditionalAmounts,
            getIsoType(transaction, 55) as? IccData,
            getIsoType(transaction, 56) as? OriginalDataElements,
            getIsoType(transaction, 58) as? AuthorizingAgentIdCode,
            getIsoType(transaction, 59) as? TransportData,
            getIsoType(transaction, 64) as? MessageAuthenticationCode,
            getIsoType(transaction, 67) as? ExtendPaymentData,
            getIsoType(transaction, 98) as? Payee,
            getIsoType(
                    transaction, 100
            ) as? ReceivingInstitutionIDCode,
            getIsoType(
                    transaction, 102
            ) as? AccountIdentificationOne,
            getIsoType(
                    transaction, 103
            ) as? AccountIdentificationTwo,
            getIsoType(
                    transaction, 104
            ) as? TransactionDescription,
            getIsoType(transaction, 128) as? MessageAuthenticationCode
    )

    /**
     * The reply bytes go straight to the processor's advice unpacker, with no checks here.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response =
        processor.unpackTransactionAdviceResponse(data)
}
