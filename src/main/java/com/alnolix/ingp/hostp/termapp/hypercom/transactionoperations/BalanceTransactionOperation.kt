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
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCode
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

/**
 * Builds balance-inquiry requests through HostProcessor and decodes the host's replies to them.
 */
class BalanceTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * This sets functionCode to 200 on the shared transactionData before packing. It overwrites
     * whatever value the transaction already held, so any later reader of transactionData sees
     * 200.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Replies are decoded with the balance-specific unpacker, so they must arrive in the balance
     * response layout.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackBalanceResponse(data)
    }

    /**
     * The arguments are positional, so their order must match the parameter list of
     * packBalanceRequest, not ascending field numbers. For example, field 38 comes before field 28
     * here. The two literal nulls keep their slots after the field-22 and field-55 values. Each
     * `as?` yields null instead of throwing when getIsoType returns nothing or a different type.
     * The PAN (field 2) is passed only for EntryMode.MANUAL; every other entry mode passes null
     * for it. Fields 64 and 128 are both cast to MessageAuthenticationCode and fill separate
     * parameters.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        return processor.packBalanceRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) getIsoType(
                transaction,
                2
            ) as? PrimaryAccountNumber else null,
            getIsoType(transaction, 3) as? ProcessingCode,
            getIsoType(transaction, 4) as? Amount,
            getIsoType(transaction, 7) as? TransmissionDateTime,
            getIsoType(transaction, 11) as? Stan,
            getIsoType(transaction, 12) as? LocalTransactionDateTime,
            getIsoType(transaction, 14) as? ExpiryDate,
            getIsoType(transaction, 22) as? PosDataCode,
            null,
            getIsoType(transaction, 24) as? FunctionCode,
            getIsoType(transaction, 25) as? MessageReasonCode,
            getIsoType(transaction, 38) as? ApprovalCode,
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
            null,
            getIsoType(transaction, 59) as? TransportData,
            getIsoType(transaction, 64) as? MessageAuthenticationCode,
            getIsoType(transaction, 67) as? ExtendPaymentData,
            getIsoType(transaction, 98) as? Payee,
            getIsoType(transaction, 100) as? ReceivingInstitutionIDCode,
            getIsoType(transaction, 102) as? AccountIdentificationOne,
            getIsoType(transaction, 103) as? AccountIdentificationTwo,
            getIsoType(transaction, 104) as? TransactionDescription,
            getIsoType(
                transaction,
                128
            ) as? MessageAuthenticationCode
        )
    }
}
