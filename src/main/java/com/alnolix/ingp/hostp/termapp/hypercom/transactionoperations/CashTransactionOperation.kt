/*
 * Builds the cash request sent to the host for one batch transaction and reads the host's reply.
 * The no-argument encoder first marks the held transaction's function code as advice-required,
 * then hands the transaction to the overload. The overload pulls each ISO 8583 field by its number
 * and passes them all to the processor's cash packer. Replies go straight to the processor's cash
 * unpacker. Because encoding writes to the transaction the operation was built with, that
 * transaction keeps the advice-required function code after a request is packed.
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
 * Keeps no state of its own. The transaction and processor given here go to the base class, and
 * the methods below reach them as transactionData and processor.
 */
class CashTransactionOperation(transactionData: Transaction, processor: HostProcessor) : TransactionOperation<HostProcessor>(transactionData, processor) {

    override fun parseTransactionDataToByteArray(): ByteArray {
        // This assignment changes the shared transactionData object, not a copy made here. Any
        // later encode, or any other code holding the same transaction, sees ADVICE_REQUIRED.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        return parseTransactionDataToByteArray(transactionData)
    }
    /**
     * Decoding is left entirely to the processor. No check on message type or length is made here,
     * so any failure comes from unpackCashResponse.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackCashResponse(data)
    }

    /**
     * Each field is looked up by its ISO 8583 number and narrowed with a safe cast. A field that
     * is absent, or stored under a different type, reaches the packer as null instead of throwing;
     * for example, if field 52 holds no PinData, pinData is null. The first nine arguments are
     * positional, so their order must match packCashRequest's parameter list; the rest are named.
     * Fields 64 and 128 are both read as MessageAuthenticationCode and go to separate parameters.
     * Calling this overload directly encodes a transaction without the function-code change made
     * by the no-argument version.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // PAN and expiry date are only sent for manually entered cards; two optional fields keep their defaults
        return processor.packCashRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL)
                transaction.getIsoType(2) as? PrimaryAccountNumber
            else null,
            transaction.getIsoType(3) as? ProcessingCode,
            transaction.getIsoType(4) as? Amount,
            transaction.getIsoType(7) as? TransmissionDateTime,
            transaction.getIsoType(11) as? Stan,
            transaction.getIsoType(12) as? LocalTransactionDateTime,
            if (transaction.entryMode == EntryMode.MANUAL)
                transaction.getIsoType(14) as? ExpiryDate
            else null,
            transaction.getIsoType(22) as? PosDataCode,
            functionCode = transaction.getIsoType(24) as? FunctionCode,
            messageReasonCode = transaction.getIsoType(25) as? MessageReasonCode,
            approvalCodeLength = transaction.getIsoType(27) as? ApprovalCodeLength,
            reconciliationDate = transaction.getIsoType(28) as? ReconciliationDate,
            reconciliationIndicator = transaction.getIsoType(29) as? ReconciliationIndicator,
            acquiringInstitutionIDCode = transaction.getIsoType(32) as? AcquiringInstitutionIDCode,
            track2 = transaction.getIsoType(35) as? Track2,
            retrievalRefNumber = transaction.getIsoType(37) as? RetrievalRefNumber,
            serviceCode = transaction.getIsoType(40) as? ServiceCode,
            tid = transaction.getIsoType(41) as? TerminalId,
            cardAcquiredId = transaction.getIsoType(42) as? CardAcquiredId,
            track1 = transaction.getIsoType(45) as? Track1,
            amountsFee = transaction.getIsoType(46) as? AmountsFee,
            additionalDataPrivate = transaction.getIsoType(48) as? AdditionalDataPrivate,
            tcc = transaction.getIsoType(49) as? TransactionCurrencyCode,
            pinData = transaction.getIsoType(52) as? PinData,
            securityControlInfo = transaction.getIsoType(53) as? SecurityControlInformation,
            additionalAmounts = transaction.getIsoType(54) as? AdditionalAmounts,
            iccData = transaction.getIsoType(55) as? IccData,
            transportData = transaction.getIsoType(59) as? TransportData,
            messageAuthenticationCode64 = transaction.getIsoType(64) as? MessageAuthenticationCode,
            extendPaymentData = transaction.getIsoType(67) as? ExtendPaymentData,
            payee = transaction.getIsoType(98) as? Payee,
            receivingInstitutionIDCode = transaction.getIsoType(100) as? ReceivingInstitutionIDCode,
            accountIdentificationOne = transaction.getIsoType(102) as? AccountIdentificationOne,
            accountIdentificationTwo = transaction.getIsoType(103) as? AccountIdentificationTwo,
            transactionDescription = transaction.getIsoType(104) as? TransactionDescription,
            messageAuthenticationCode128 = transaction.getIsoType(128) as? MessageAuthenticationCode
        )


    }
}
