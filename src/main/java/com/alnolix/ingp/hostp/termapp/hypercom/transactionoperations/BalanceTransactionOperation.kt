/*
 * Builds and decodes balance request messages for the host. The no-argument pack method first sets
 * the shared transaction's function code to ADVICE_REQUIRED and then hands off to the overload.
 * That overload reads each ISO 8583 field object out of the Transaction by field number and passes
 * them in a fixed positional order to HostProcessor.packBalanceRequest. Reply bytes go the other
 * way through HostProcessor.unpackBalanceResponse. The Transaction and HostProcessor given at
 * construction are held by the TransactionOperation base, and every method works through that
 * processor.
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
 * Binds one Transaction to one HostProcessor; the generic base is typed to HostProcessor, so
 * processor exposes the balance-specific pack and unpack calls used below.
 */
class BalanceTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * Entry point for sending: produces the request bytes for the Transaction this operation was
     * built with, rather than for one passed in by the caller.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // Writes to the shared Transaction, so ADVICE_REQUIRED stays on it after this call
        // returns; it is set before packing so it is already in place when the overload reads the
        // transaction.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Turns the host's reply bytes into a HostIso8583Response by handing them straight to the
     * processor's balance unpacker, with no checks made here.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackBalanceResponse(data)
    }

    /**
     * Arguments are positional, so their order must match packBalanceRequest's parameter list
     * rather than field-number order; for example, field 38 is passed after field 25 and before
     * field 28. Each as? cast yields null when the field is absent or holds another type, so a
     * missing or mistyped field does not throw here.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // The primary account number (field 2) is included only for MANUAL entry mode and is null
        // for every other mode. A literal null fills the slot between fields 22 and 24 and the
        // slot between fields 55 and 59. Fields 64 and 128 are both read as
        // MessageAuthenticationCode.
        return processor.packBalanceRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(2) as? PrimaryAccountNumber else null,
            transaction.getIsoType(3) as? ProcessingCode,
            transaction.getIsoType(4) as? Amount,
            transaction.getIsoType(7) as? TransmissionDateTime,
            transaction.getIsoType(11) as? Stan,
            transaction.getIsoType(12) as? LocalTransactionDateTime,
            transaction.getIsoType(14) as? ExpiryDate,
            transaction.getIsoType(22) as? PosDataCode,
            null,
            transaction.getIsoType(24) as? FunctionCode,
            transaction.getIsoType(25) as? MessageReasonCode,
            transaction.getIsoType(38) as? ApprovalCode,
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
            null,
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
