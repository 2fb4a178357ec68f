/*
 * Builds, packs and decodes the host messages that void a transaction. The no-argument pack sets
 * the void's function and reason codes on the shared transactionData. It then fills the original
 * data elements from the linked original transaction, or from this transaction itself, and stamps
 * a fresh transmission time. Next it hands the ISO fields read from that transaction to the
 * processor's packVoidRequest. The reply bytes go to the processor's unpackVoidResponse. Calling
 * the one-argument overload directly packs whatever transactionData already holds and skips the
 * codes, field 56 and new time set by the no-argument method.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountOriginalFees
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track1
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

/**
 * Passes the transaction and processor up to TransactionOperation, whose transactionData and
 * processor members every method below works on.
 */
class VoidTransactionOperation(transactionData: Transaction, processor: HostProcessor)
    : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * Mutates transactionData before packing, so the codes and field 56 set here stay on the
     * transaction afterwards. On a repeated call, field 56 is rebuilt only when a linked original
     * exists or the stored value is null or empty.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        transactionData.functionCode = FunctionCode.ADVICE_REQUIRED
        transactionData.messageReasonCode = MessageReasonCode.CUSTOMER_CANCELLATION
        // Must run before the transmission time is overwritten below. The builder reads
        // transaction.transmissionDateTime, so this order keeps the original transaction's time in
        // field 56, not the void's. A void pre-auth names the pre-auth it voids.
        // Without a linked original, a value already built by an earlier pack is kept as is.
        transactionData.originalDataElements = transactionData.originalTransaction?.let { buildOriginalDataElementsValue(it) }
            ?: if (transactionData.originalDataElements.isNullOrEmpty()) buildOriginalDataElementsValue(transactionData) else transactionData.originalDataElements
        // Taken only after field 56 has captured the earlier time, so the void's own transmission
        // time differs from the one named in field 56.
        transactionData.transmissionDateTime = getTransmissionDateTime()

        // Passes transactionData itself, so the overload packs the same object this method just
        // changed.
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Inside the with block `this` is the transactionData field, so every field except track 2
     * comes from it. Track 2 is read from the transaction argument, and the two differ only when a
     * caller passes another Transaction. The PAN and expiry date are sent only for manual entry
     * and are null for any other entry mode. Each getIsoType result goes through as?, so a value
     * of another type reaches packVoidRequest as null instead of throwing.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        return with(transactionData) {
            processor.packVoidRequest(
                mti = messageTypeId,
                pan = if (entryMode == EntryMode.MANUAL) this.getIsoType(IsoConstant.NUM_2) as? PrimaryAccountNumber else null,
                processingCode = this.getIsoType(IsoConstant.NUM_3) as? ProcessingCode,
                amount = this.getIsoType(IsoConstant.NUM_4) as? Amount,
                amountReconciliation = this.getIsoType(IsoConstant.NUM_5) as? AmountReconciliation,
                transmissionDateTime = this.getIsoType(IsoConstant.NUM_7) as? TransmissionDateTime,
                conversionRateReconciliation = this.getIsoType(IsoConstant.NUM_9) as? ConversionRateReconciliation,
                stan = this.getIsoType(IsoConstant.NUM_11) as? Stan,
                localTransactionDateTime = this.getIsoType(IsoConstant.NUM_12) as? LocalTransactionDateTime,
                expiryDate = if (entryMode == EntryMode.MANUAL) this.getIsoType(IsoConstant.NUM_14) as? ExpiryDate else null,
                dateConversion = this.getIsoType(IsoConstant.NUM_16) as? DateConversion,
                posDataCode = this.getIsoType(IsoConstant.NUM_22) as? PosDataCode,
                functionCode = this.getIsoType(IsoConstant.NUM_24) as? FunctionCode,
                messageReasonCode = this.getIsoType(IsoConstant.NUM_25) as? MessageReasonCode,
                approvalCodeLength = this.getIsoType(IsoConstant.NUM_27) as? ApprovalCodeLength,
                reconciliationDate = this.getIsoType(IsoConstant.NUM_28) as? ReconciliationDate,
                reconciliationIndicator = this.getIsoType(IsoConstant.NUM_29) as? ReconciliationIndicator,
                acquiringInstitutionIDCode = this.getIsoType(IsoConstant.NUM_32) as? AcquiringInstitutionIDCode,
                track2 = transaction.getIsoType(IsoConstant.NUM_35) as? Track2,
                tid = this.getIsoType(IsoConstant.NUM_41) as? TerminalId,
                acquiredId = this.getIsoType(IsoConstant.NUM_42) as? CardAcquiredId,
                track1 = this.getIsoType(IsoConstant.NUM_45) as? Track1,
                amountsFee = this.getIsoType(IsoConstant.NUM_46) as? AmountsFee,
                additionalDataPrivate = this.getIsoType(IsoConstant.NUM_48) as? AdditionalDataPrivate,
                tcc = this.getIsoType(IsoConstant.NUM_49) as? TransactionCurrencyCode,
                pinData = this.getIsoType(IsoConstant.NUM_52) as? PinData,
                securityControlInfo = this.getIsoType(IsoConstant.NUM_53) as? SecurityControlInformation,
                additionalAmounts = this.getIsoType(IsoConstant.NUM_54) as? AdditionalAmounts,
                iccData = this.getIsoType(IsoConstant.NUM_55) as? IccData,
                originalDataElements = this.getIsoType(IsoConstant.NUM_56) as? OriginalDataElements,
                transportData = this.getIsoType(IsoConstant.NUM_59) as? TransportData,
                amountOriginalFees = this.getIsoType(IsoConstant.NUM_66) as? AmountOriginalFees,
                extendPaymentData = this.getIsoType(IsoConstant.NUM_67) as? ExtendPaymentData,
                payee = this.getIsoType(IsoConstant.NUM_98) as? Payee,
                receivingInstitutionIDCode = this.getIsoType(IsoConstant.NUM_100) as? ReceivingInstitutionIDCode,
                accountIdentificationOne = this.getIsoType(IsoConstant.NUM_102) as? AccountIdentificationOne,
                accountIdentificationTwo = this.getIsoType(IsoConstant.NUM_103) as? AccountIdentificationTwo
            )
        }
    }

    /**
     * Decoding is left wholly to the processor, and this operation's state is not touched by it.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackVoidResponse(data)
    }

    /**
     * build original data element value of void operation
     */
    private fun buildOriginalDataElementsValue(transaction: Transaction): String {
        // Picks the MTI the original message used. Sale-like types and the void types listed map
        // to a financial request, PREAUTH maps to an authorization request, and any other type
        // gets an UNKNOWN-class request. For example, when a void pre-auth links its PREAUTH
        // original, field 56 starts with the authorization-request MTI.
        val originalMti = when (transaction.transactionType) {
            TransactionType.SALE,
            TransactionType.CASH,
            TransactionType.BALANCE_INQUIRY,
            TransactionType.MOTO,
            TransactionType.REFUND,
            TransactionType.SWIPE_INTO_ECOCASH,
            TransactionType.VOID,
            TransactionType.PURCHASE_WITH_CASHBACK,
            TransactionType.VOID_PREAUTH,
            TransactionType.PRE_AUTH_COMP,
            TransactionType.ECO_SALE,
            TransactionType.VOID_SALE,
            TransactionType.VOID_PURCHASE_WITH_CASHBACK,
            TransactionType.VOID_CASH,
            TransactionType.VOID_ECO_SALE,
            TransactionType.VOID_SWIPE_INTO_ECOCASH -> buildMti(MtiClass.FINANCIAL, MtiFunction.REQUEST)
            TransactionType.PREAUTH -> buildMti(MtiClass.AUTHORIZATION, MtiFunction.REQUEST)
            else -> buildMti(MtiClass.UNKNOWN, MtiFunction.REQUEST)
        }

        // Left-pads the STAN with zeros to six characters, so an authorizationStan of 42 becomes
        // "000042". padStart never shortens, so a STAN of more than six digits is kept whole and
        // lengthens the result.
        val stan = transaction.authorizationStan
            .toString()
            .padStart(IsoConstant.NUM_6, '0')

        // A null transmission time becomes ten zeros, which keeps the acquirer code at the same
        // offset as when a time is present.
        val transmissionDateTime = transaction.transmissionDateTime
            ?: "0".padStart(IsoConstant.NUM_10, '0')

        // Right-pads the acquirer code with zeros to eleven characters, so "12345" becomes
        // "12345000000". A null or empty code gives eleven zeros.
        val acquiringInstitutionIDCode = if (transaction.acquiringInstitutionIDCode.isNullOrEmpty()) {
            "0"
                .padEnd(IsoConstant.NUM_11, '0')
        } else {
            transaction.acquiringInstitutionIDCode.toString()
                .padEnd(IsoConstant.NUM_11, '0')
        }

        // Joins the parts with no separators, in order: MTI, STAN, transmission time, acquirer
        // code. When none exceeds its width, the result is the MTI's length plus 6 + 10 + 11 = 27
        // characters.
        return "$originalMti$stan$transmissionDateTime$acquiringInstitutionIDCode"
    }

}
