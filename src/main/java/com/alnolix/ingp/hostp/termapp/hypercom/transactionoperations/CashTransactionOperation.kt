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
 * Cash operation that builds requests and reads responses through the cash-specific pack and
 * unpack methods of HostProcessor.
 */
class CashTransactionOperation(transactionData: Transaction, processor: HostProcessor) : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * Builds the request bytes from this operation's own transactionData.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // The overload below never sets the function code, so only this entry point forces 200. It
        // writes to the shared transactionData, so the value stays on that object after the
        // request is built.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        return parseTransactionDataToByteArray(transactionData)
    }
    /**
     * Decoding goes straight to the cash unpacker with no checks here, so a malformed frame is
     * handled only by unpackCashResponse.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackCashResponse(data)
    }

    /**
     * Each field is fetched by its ISO 8583 field number and narrowed with `as?`. A value of any
     * other type therefore reaches packCashRequest as null instead of throwing a
     * ClassCastException. The first nine arguments are positional, so their order must match the
     * packCashRequest signature. The rest are named and can be reordered freely. Field 128 reuses
     * the MessageAuthenticationCode type of field 64 but is passed as the secondary code. This
     * overload packs whatever functionCode the given transaction already carries.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // PAN and expiry date are only sent for manually entered cards; two optional fields keep their defaults
        return processor.packCashRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL)
                getIsoType(transaction, 2) as? PrimaryAccountNumber
            else null,
            getIsoType(transaction, 3) as? ProcessingCode,
            getIsoType(transaction, 4) as? Amount,
            getIsoType(transaction, 7) as? TransmissionDateTime,
            getIsoType(transaction, 11) as? Stan,
            getIsoType(transaction, 12) as? LocalTransactionDateTime,
            if (transaction.entryMode == EntryMode.MANUAL)
                getIsoType(transaction, 14) as? ExpiryDate
            else null,
            getIsoType(transaction, 22) as? PosDataCode,
            functionCode = getIsoType(transaction, 24) as? FunctionCode,
            messageReasonCode = getIsoType(transaction, 25) as? MessageReasonCode,
            approvalCodeLength = getIsoType(transaction, 27) as? ApprovalCodeLength,
            reconciliationDate = getIsoType(transaction, 28) as? ReconciliationDate,
            reconciliationIndicator = getIsoType(transaction, 29) as? ReconciliationIndicator,
            acquiringInstitutionIDCode = getIsoType(transaction, 32) as? AcquiringInstitutionIDCode,
            track2 = getIsoType(transaction, 35) as? Track2,
            retrievalRefNumber = getIsoType(transaction, 37) as? RetrievalRefNumber,
            serviceCode = getIsoType(transaction, 40) as? ServiceCode,
            tid = getIsoType(transaction, 41) as? TerminalId,
            cardAcquiredId = getIsoType(transaction, 42) as? CardAcquiredId,
            track1 = getIsoType(transaction, 45) as? Track1,
            amountsFee = getIsoType(transaction, 46) as? AmountsFee,
            additionalDataPrivate = getIsoType(transaction, 48) as? AdditionalDataPrivate,
            tcc = getIsoType(transaction, 49) as? TransactionCurrencyCode,
            pinData = getIsoType(transaction, 52) as? PinData,
            securityControlInfo = getIsoType(transaction, 53) as? SecurityControlInformation,
            additionalAmounts = getIsoType(transaction, 54) as? AdditionalAmounts,
            iccData = getIsoType(transaction, 55) as? IccData,
            transportData = getIsoType(transaction, 59) as? TransportData,
            messageAuthenticationCode64 = getIsoType(transaction, 64) as? MessageAuthenticationCode,
            extendPaymentData = getIsoType(transaction, 67) as? ExtendPaymentData,
            payee = getIsoType(transaction, 98) as? Payee,
            receivingInstitutionIDCode = getIsoType(transaction, 100) as? ReceivingInstitutionIDCode,
            accountIdentificationOne = getIsoType(transaction, 102) as? AccountIdentificationOne,
            accountIdentificationTwo = getIsoType(transaction, 103) as? AccountIdentificationTwo,
            transactionDescription = getIsoType(transaction, 104) as? TransactionDescription,
            messageAuthenticationCode128 = getIsoType(transaction, 128) as? MessageAuthenticationCode
        )


    }
}
