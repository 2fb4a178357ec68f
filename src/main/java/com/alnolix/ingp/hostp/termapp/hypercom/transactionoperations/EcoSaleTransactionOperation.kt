/*
 * Builds the outgoing sale message for a transaction and decodes the host's reply, both through
 * the shared HostProcessor. The no-argument packing call first sets the function code on the
 * stored transaction to ADVICE_REQUIRED. It then runs the one-argument overload, which reads each
 * ISO 8583 field from the transaction by number and drops the PAN unless entry was manual.
 * Everything is then handed positionally to packSaleRequest, and replies are turned into a
 * HostIso8583Response by unpackSaleResponse.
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
 * The transaction and processor are held by TransactionOperation; this class only chooses which
 * fields go into the sale request, and the processor does all encoding and decoding.
 */
class EcoSaleTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor,
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    override fun parseTransactionDataToByteArray(): ByteArray {
        // The assignment changes the stored transactionData object itself, so the new function
        // code stays on it after this call returns; calling the one-argument overload directly
        // with any transaction skips this step.
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        return parseTransactionDataToByteArray(transactionData)
    }

    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // The message type is read as a plain Int property rather than through the field lookup,
        // and it becomes the first argument to packSaleRequest.
        val messageTypeId: Int = transaction.messageTypeId
        // The PAN is only sent for manually keyed entries
        val pan: PrimaryAccountNumber? =
            if (transaction.entryMode == EntryMode.MANUAL) {
                // With MANUAL entry the PAN comes from field 2; the safe cast yields null instead
                // of throwing when the field is missing or is not a PrimaryAccountNumber.
                transaction.getIsoType(2) as? PrimaryAccountNumber
            } else {
                null
            }
        // Each remaining lookup follows the same pattern: getIsoType takes the field number, and
        // the safe cast never throws, turning a missing or mistyped value into null.
        val processingCode: ProcessingCode? = transaction.getIsoType(3) as? ProcessingCode
        val amount: Amount? = transaction.getIsoType(4) as? Amount
        val transmissionDateTime: TransmissionDateTime? =
            transaction.getIsoType(7) as? TransmissionDateTime
        val stan: Stan? = transaction.getIsoType(11) as? Stan
        val localTransactionDateTime: LocalTransactionDateTime? =
            transaction.getIsoType(12) as? LocalTransactionDateTime
        val posDataCode: PosDataCode? = transaction.getIsoType(22) as? PosDataCode
        // Field 24 is fetched through getIsoType like the other fields; the functionCode property
        // set by the no-argument overload is never passed to the packer directly.
        val functionCode: FunctionCode? = transaction.getIsoType(24) as? FunctionCode
        val messageReasonCode: MessageReasonCode? = transaction.getIsoType(25) as? MessageReasonCode
        val approvalCodeLength: ApprovalCodeLength? = transaction.getIsoType(27) as? ApprovalCodeLength
        val reconciliationDate: ReconciliationDate? = transaction.getIsoType(28) as? ReconciliationDate
        val reconciliationIndicator: ReconciliationIndicator? = transaction.getIsoType(29) as? ReconciliationIndicator
        val acquiringInstitutionIDCode: AcquiringInstitutionIDCode? =
            transaction.getIsoType(32) as? AcquiringInstitutionIDCode
        // Track 2 (field 35), and below it track 1 (field 45), are read whatever the entry mode;
        // of all the card data, only the PAN is gated on manual entry.
        val track2: Track2? = transaction.getIsoType(35) as? Track2
        val retrievalRefNumber: RetrievalRefNumber? = transaction.getIsoType(37) as? RetrievalRefNumber
        val serviceCode: ServiceCode? = transaction.getIsoType(40) as? ServiceCode
        val terminalId: TerminalId? = transaction.getIsoType(41) as? TerminalId
        val cardAcquiredId: CardAcquiredId? = transaction.getIsoType(42) as? CardAcquiredId
        val track1: Track1? = transaction.getIsoType(45) as? Track1
        val amountsFee: AmountsFee? = transaction.getIsoType(46) as? AmountsFee
        val additionalDataPrivate: AdditionalDataPrivate? = transaction.getIsoType(48) as? AdditionalDataPrivate
        val transactionCurrencyCode: TransactionCurrencyCode? = transaction.getIsoType(49) as? TransactionCurrencyCode
        val pinData: PinData? = transaction.getIsoType(52) as? PinData
        val securityControlInformation: SecurityControlInformation? =
            transaction.getIsoType(53) as? SecurityControlInformation
        val additionalAmounts: AdditionalAmounts? = transaction.getIsoType(54) as? AdditionalAmounts
        // ICC data from field 55 is also read regardless of entry mode, so a transaction that
        // holds it passes it on.
        val iccData: IccData? = transaction.getIsoType(55) as? IccData
        val transportData: TransportData? = transaction.getIsoType(59) as? TransportData
        val messageAuthenticationCode: MessageAuthenticationCode? =
            transaction.getIsoType(64) as? MessageAuthenticationCode
        val extendPaymentData: ExtendPaymentData? = transaction.getIsoType(67) as? ExtendPaymentData
        val payee: Payee? = transaction.getIsoType(98) as? Payee
        val receivingInstitutionIDCode: ReceivingInstitutionIDCode? =
            transaction.getIsoType(100) as? ReceivingInstitutionIDCode
        val accountIdentificationOne: AccountIdentificationOne? =
            transaction.getIsoType(102) as? AccountIdentificationOne
        val accountIdentificationTwo: AccountIdentificationTwo? =
            transaction.getIsoType(103) as? AccountIdentificationTwo
        val transactionDescription: TransactionDescription? = transaction.getIsoType(104) as? TransactionDescription
        // Arguments are positional, so their order must match packSaleRequest's parameter list
        // exactly. The literal nulls fill slots this operation never sends, and field 128 is read
        // inline as a MessageAuthenticationCode. Because every value passed here may be null, a
        // null moved into the wrong slot would still compile.
        return processor.packSaleRequest(
            messageTypeId,
            pan,
            processingCode,
            amount,
            transmissionDateTime,
            stan,
            localTransactionDateTime,
            null,
            posDataCode,
            null,
            functionCode,
            messageReasonCode,
            approvalCodeLength,
            reconciliationDate,
            reconciliationIndicator,
            acquiringInstitutionIDCode,
            track2,
            retrievalRefNumber,
            serviceCode,
            terminalId,
            cardAcquiredId,
            track1,
            amountsFee,
            additionalDataPrivate,
            transactionCurrencyCode,
            pinData,
            securityControlInformation,
            additionalAmounts,
            iccData,
            null,
            transportData,
            messageAuthenticationCode,
            extendPaymentData,
            payee,
            receivingInstitutionIDCode,
            accountIdentificationOne,
            accountIdentificationTwo,
            transactionDescription,
            transaction.getIsoType(128) as? MessageAuthenticationCode
        )
    }

    /**
     * Decoding is delegated entirely to unpackSaleResponse; nothing here checks the reply against
     * the request that was packed.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackSaleResponse(data)
    }
}
