/*
 * Builds the outgoing bytes for a void swipe into EcoCash request and decodes the host's reply.
 * Both packing and unpacking go to the sale routines of HostProcessor. The no-argument pack method
 * first writes a function code and a fresh transmission time onto the shared transaction. It then
 * hands off to the overload, which reads ISO fields by number and passes them in order to
 * packSaleRequest. Because the no-argument path changes transactionData, calling it alters the
 * transaction object itself, not just the output bytes.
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
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

/**
 * Both the transaction and the processor go to TransactionOperation, which exposes them to this
 * class as transactionData and processor.
 */
class VoidSwipeIntoEcoCashTransactionOperation(transactionData: Transaction, processor: com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {
    /**
     * Entry point that packs the operation's own transaction. Each call overwrites functionCode
     * with ADVICE_REQUIRED, so any earlier function code on the transaction is lost.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {

        // parse transaction data to byte array
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        // The time is taken when the request is packed, so calling this method twice gives two
        // requests with different transmission times.
        transactionData.transmissionDateTime = getTransmissionDateTime()
        // Delegating to the overload keeps one field list shared by both pack paths.
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * This overload does not set a function code or time, so it packs the transaction exactly as
     * given. Each argument is read by ISO field number and cast with as?, so a missing field, or
     * one stored under a different type, is passed as null rather than throwing. The arguments are
     * matched by position, so their order must follow packSaleRequest's parameter list; the two
     * literal nulls hold places in that list. For example, with entryMode MANUAL, fields 2 and 14
     * are sent; for any other mode both are null. Fields 35 and 45 are read whatever the entry
     * mode. Fields 64 and 128 are both cast to MessageAuthenticationCode.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // PAN and expiry date are only sent for manually entered cards
        return processor.packSaleRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(2) as? PrimaryAccountNumber else null,
            transaction.getIsoType(3) as? ProcessingCode,
            transaction.getIsoType(4) as? Amount,
            transaction.getIsoType(7) as? TransmissionDateTime,
            transaction.getIsoType(11) as? Stan,
            transaction.getIsoType(12) as? LocalTransactionDateTime,
            if (transaction.entryMode == EntryMode.MANUAL) transaction.getIsoType(14) as? ExpiryDate else null,
            transaction.getIsoType(22) as? PosDataCode,
            null,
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
            null,
            transaction.getIsoType(59) as? TransportData,
            transaction.getIsoType(64) as? MessageAuthenticationCode,
            transaction.getIsoType(67) as? ExtendPaymentData,
            transaction.getIsoType(98) as? Payee,
            transaction.getIsoType(100) as? ReceivingInstitutionIDCode,
            transaction.getIsoType(102) as? AccountIdentificationOne,
            transaction.getIsoType(103) as? AccountIdentificationTwo,
            transaction.getIsoType(104) as? TransactionDescription,
            transaction.getIsoType(128) as? MessageAuthenticationCode,
            )
    }


    /**
     * The reply is decoded with the same unpacker used for sales. This method does no checks of
     * its own on the bytes, so any handling of short or malformed data is left to
     * unpackSaleResponse.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackSaleResponse(data)
    }


}
