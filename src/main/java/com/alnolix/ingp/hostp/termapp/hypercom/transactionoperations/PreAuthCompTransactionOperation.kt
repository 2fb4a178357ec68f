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
 * Builds a pre-authorisation completion request through HostProcessor.packPreAuthCompRequest and
 * reads the reply with unpackPreAuthCompResponse.
 */
class PreAuthCompTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {
    /**
     * Both values are written onto the Transaction itself before packing, so the caller's object
     * keeps them afterwards and any earlier function code or transmission time is overwritten.
     * Each call stamps a fresh transmission time.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        transactionData.transmissionDateTime = getTransmissionDateTime()
        return parseTransactionDataToByteArray(transactionData)
    }

    // The numbers passed to getIsoType are ISO 8583 field numbers;
    // PAN and expiry date are only sent for manually keyed cards
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // Every field here uses as?, so a field that getIsoType leaves null or maps to another
        // type is passed as null rather than throwing; nothing in this method rejects a
        // transaction missing its amount, STAN or terminal ID. Some numbers map to other types
        // than in the MOTO request: 22 is PosDataCode, 24 FunctionCode and 25 MessageReasonCode.
        // Fields 64 and 128 are both read as MessageAuthenticationCode and go into separate
        // arguments.
        return processor.packPreAuthCompRequest(
            transaction.messageTypeId,
            if (transaction.entryMode == EntryMode.MANUAL) {
                // For any other entry mode the PAN is passed as null even if the transaction holds
                // one; the expiry date below follows the same rule.
                getIsoType(transaction, 2) as? PrimaryAccountNumber
            } else null,
            getIsoType(
                transaction, 3
            ) as? ProcessingCode,
            getIsoType(
                transaction, 4
            ) as? Amount,
            getIsoType(
                transaction, 7
            ) as? TransmissionDateTime,
            getIsoType(
                transaction, 11
            ) as? Stan,
            getIsoType(
                transaction, 12
            ) as? LocalTransactionDateTime,
            if (transaction.entryMode == EntryMode.MANUAL) {
                getIsoType(transaction, 14) as? ExpiryDate
            } else null,
            getIsoType(
                transaction, 22
            ) as? PosDataCode,
            getIsoType(
                transaction, 23
            ) as? PanSequenceNumber,
            getIsoType(
                transaction, 24
            ) as? FunctionCode,
            getIsoType(
                transaction, 25
            ) as? MessageReasonCode,
            getIsoType(
                transaction, 27
            ) as? ApprovalCodeLength,
            getIsoType(
                transaction, 28
            ) as? ReconciliationDate,
            getIsoType(
                transaction, 29
            ) as? ReconciliationIndicator,
            getIsoType(
                transaction, 32
            ) as? AcquiringInstitutionIDCode,
            getIsoType(
                transaction, 35
            ) as? Track2,
            getIsoType(
                transaction, 37
            ) as? RetrievalRefNumber,
            getIsoType(
                transaction, 40
            ) as? ServiceCode,
            getIsoType(
                transaction, 41
            ) as? TerminalId,
            getIsoType(
                transaction, 42
            ) as? CardAcquiredId,
            getIsoType(
                transaction, 45
            ) as? Track1,
            getIsoType(
                transaction, 46
            ) as? AmountsFee,
            getIsoType(
                transaction, 48
            ) as? AdditionalDataPrivate,
            getIsoType(
                transaction, 49
            ) as? TransactionCurrencyCode,
            getIsoType(
                transaction, 52
            ) as? PinData,
            getIsoType(
                transaction, 53
            ) as? SecurityControlInformation,
            getIsoType(
                transaction, 54
            ) as? AdditionalAmounts,
            getIsoType(
                transaction, 55
            ) as? IccData,
            getIsoType(
                transaction, 56
            ) as? OriginalDataElements,
            getIsoType(
                transaction, 59
            ) as? TransportData,
            getIsoType(
                transaction, 64
            ) as? MessageAuthenticationCode,
            getIsoType(
                transaction, 67
            ) as? ExtendPaymentData,
            getIsoType(
                transaction, 98
            ) as? Payee,
            getIsoType(
                transaction, 100
            ) as? ReceivingInstitutionIDCode,
            getIsoType(transaction, 102) as? AccountIdentificationOne,
            getIsoType(transaction, 103) as? AccountIdentificationTwo,
            getIsoType(transaction, 104) as? TransactionDescription,
            getIsoType(
                transaction, 128
            ) as? MessageAuthenticationCode
        )
    }

    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackPreAuthCompResponse(data)
    }

}
