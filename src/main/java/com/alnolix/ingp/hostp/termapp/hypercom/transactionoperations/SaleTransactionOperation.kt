/*
 * Builds the outgoing sale request bytes and decodes the host's sale reply by handing both jobs to
 * the HostProcessor given at construction. The no-argument packing method first sets the
 * transaction's function code to ADVICE_REQUIRED and then delegates to the overload. That overload
 * gathers each data element from the Transaction by number and passes them to packSaleRequest.
 * Card number and expiry are forwarded only for manual entry. Replies go straight to
 * unpackSaleResponse, and the class declares no fields of its own beyond what it writes into the
 * transaction.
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
 * The constructor arguments go straight to TransactionOperation, and the class adds no fields; it
 * reaches the data and the processor through the inherited transactionData and processor.
 */
class SaleTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(
        transactionData, processor
    ) {

    /**
     * Packs the operation's own transaction: it fixes the function code, then reuses the overload
     * below so both paths share one field mapping.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // Overwrites whatever function code transactionData held, so every request built through
        // this method carries ADVICE_REQUIRED. Calling the one-argument overload directly skips
        // this assignment and packs whatever code that transaction already has.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        return this.parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Maps each element to a typed argument with a safe cast, so an element for which getIsoType
     * returns null, or one of another class, becomes null instead of throwing. For example, if
     * element 52 holds no PinData, pinData is passed to packSaleRequest as null. Elements 64 and
     * 128 are both cast to MessageAuthenticationCode but are passed as separate arguments.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // Fields are looked up by their ISO 8583 data element number
        return processor.packSaleRequest(
            mti = transaction.messageTypeId,
            pan = if (transaction.entryMode == EntryMode.MANUAL) {
                // The primary account number (element 2) is read only when entry mode is MANUAL.
                // For any other entry mode null is passed even if the transaction holds a PAN,
                // while track 2 and track 1 (elements 35 and 45) are passed for every entry mode.
                transaction.getIsoType(2) as? PrimaryAccountNumber
            } else null,
            processingCode = transaction.getIsoType(3) as? ProcessingCode,
            amount = transaction.getIsoType(4) as? Amount,
            transmissionDateTime = transaction.getIsoType(7) as? TransmissionDateTime,
            stan = transaction.getIsoType(11) as? Stan,
            transactionDateTime = transaction.getIsoType(12) as? LocalTransactionDateTime,
            expiryDate = if (transaction.entryMode == EntryMode.MANUAL) {
                // Expiry date (element 14) follows the same MANUAL-only rule as the PAN, so a sale
                // with any other entry mode sends null here.
                transaction.getIsoType(14) as? ExpiryDate
            } else null,
            posDataCode = transaction.getIsoType(22) as? PosDataCode,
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

    /**
     * Parsing of the host's reply is left entirely to unpackSaleResponse. No length or content
     * check happens here, so an empty or malformed array reaches the processor as is.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackSaleResponse(data)
    }
}
