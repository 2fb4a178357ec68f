/*
 * Builds and decodes reversal requests for the host processor. Before packing, it turns the
 * earlier transaction's type, STAN, transmission date-time and acquirer code into an
 * original-data-elements string, stores it on the shared transaction, and then replaces the
 * transmission date-time. Packing reads ISO 8583 fields by number from the transaction and passes
 * them to the processor's reversal packer. Decoding passes the raw reply to the processor's
 * reversal unpacker. The order inside the no-argument packing method matters because the original
 * data comes from a field that the same method then overwrites.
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track1
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

/**
 * Reversal transaction operation implementation.
 *
 * @see TransactionOperation
 */
class ReversalTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * The original data elements are built before this assignment, so the date-time they embed is
     * the original transaction's, not the one just set here.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        transactionData.originalDataElements = buildOriginalDataElementsValue(transactionData)
        transactionData.transmissionDateTime = getTransmissionDateTime()
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Passes the raw reply unchanged to the processor's reversal unpacker, so all parsing and
     * validation rules live there.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackReversalResponse(data)
    }

    /**
     * Each argument is looked up by its ISO 8583 field number and safe-cast, so a field that is
     * absent or stored under another type is passed as null rather than throwing. Every field
     * except track 2 is read from the transactionData property. Track 2 comes from the transaction
     * argument, which is the same object when called from the no-argument overload.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // The PAN (field 2) and expiry date (field 14) are sent only when the card was keyed in
        // manually. For any other entry mode, both are passed as null even if the transaction
        // holds them.
        return processor.packReversalRequest(
            mti = transactionData.messageTypeId,
            pan = if (transactionData.entryMode == EntryMode.MANUAL)
                transactionData.getIsoType(2) as? PrimaryAccountNumber
            else
                null,
            processingCode = transactionData.getIsoType(3) as? ProcessingCode,
            amount = transactionData.getIsoType(4) as? Amount,
            amountReconciliation = transactionData.getIsoType(5) as? AmountReconciliation,
            transmissionDateTime = transactionData.getIsoType(7) as? TransmissionDateTime,
            conversionRateReconciliation = transactionData.getIsoType(9) as? ConversionRateReconciliation,
            stan = transactionData.getIsoType(11) as? Stan,
            localTransactionDateTime = transactionData.getIsoType(12) as? LocalTransactionDateTime,
            expiryDate = if (transactionData.entryMode == EntryMode.MANUAL)
                transactionData.getIsoType(14) as? ExpiryDate
            else
                null,
            dateConversion = transactionData.getIsoType(16) as? DateConversion,
            posDataCode = transactionData.getIsoType(22) as? PosDataCode,
            panSequenceNumber = transactionData.getIsoType(23) as? PanSequenceNumber,
            messageReasonCode = transactionData.getIsoType(25) as? MessageReasonCode,
            approvalCodeLength = transactionData.getIsoType(27) as? ApprovalCodeLength,
            reconciliationDate = transactionData.getIsoType(28) as? ReconciliationDate,
            acquiringInstitutionIDCode = transactionData.getIsoType(32) as? AcquiringInstitutionIDCode,
            track2 = transaction.getIsoType(35) as? Track2,
            retrievalRefNumber = transactionData.getIsoType(37) as? RetrievalRefNumber,
            approvalCode = transactionData.getIsoType(38) as? ApprovalCode,
            serviceCode = transactionData.getIsoType(40) as? ServiceCode,
            tid = transactionData.getIsoType(41) as? TerminalId,
            track1 = transactionData.getIsoType(45) as? Track1,
            amountsFee = transactionData.getIsoType(46) as? AmountsFee,
            additionalDataPrivate = transactionData.getIsoType(48) as? AdditionalDataPrivate,
            tcc = transactionData.getIsoType(49) as? TransactionCurrencyCode,
            pinData = transactionData.getIsoType(52) as? PinData,
            securityControlInfo = transactionData.getIsoType(53) as? SecurityControlInformation,
            additionalAmounts = transactionData.getIsoType(54) as? AdditionalAmounts,
            iccData = transactionData.getIsoType(55) as? IccData,
            originalDataElements = transactionData.getIsoType(56) as? OriginalDataElements,
            transportData = transactionData.getIsoType(59) as? TransportData,
            amountOriginalFees = transactionData.getIsoType(66) as? AmountOriginalFees,
            extendPaymentData = transactionData.getIsoType(67) as? ExtendPaymentData,
            payee = transactionData.getIsoType(98) as? Payee,
            receivingInstitutionIDCode = transactionData.getIsoType(100) as? ReceivingInstitutionIDCode,
            accountIdentificationOne = transactionData.getIsoType(102) as? AccountIdentificationOne,
            accountIdentificationTwo = transactionData.getIsoType(103) as? AccountIdentificationTwo,
        )
    }

    /**
     * Concatenates the MTI, a six-digit STAN, the original transmission date-time and the acquirer
     * code. For example, STAN 42 with no stored date-time and no acquirer code gives the MTI
     * digits followed by "000042", "0000000000" and "00000000000".
     */
    private fun buildOriginalDataElementsValue(
        transaction: Transaction
    ): String {
        // The initial 0 is never used, because both branches of the when assign a value.
        var mti = 0
        // Only the listed types are described as financial requests. Any other type, including a
        // newly added one, falls to the UNKNOWN class, so a new financial type must be added to
        // this list.
        when (transaction.transactionType) {
            TransactionType.SALE,
            TransactionType.PURCHASE_WITH_CASHBACK,
            TransactionType.CASH,
            TransactionType.VOID,
            TransactionType.REFUND,
            TransactionType.ECO_SALE,
            TransactionType.SWIPE_INTO_ECOCASH -> {
                mti = buildMti(
                    MtiClass.FINANCIAL,
                    MtiFunction.REQUEST
                )
            }
            else -> mti = buildMti(MtiClass.UNKNOWN, MtiFunction.REQUEST)
        }

        // padStart only widens the value: 42 becomes "000042", but a STAN longer than six digits
        // is kept whole and lengthens the string.
        val stan = transaction.authorizationStan.toString().padStart(6, '0')

        // When no original date-time is stored, ten zeros fill its place, so the acquirer code
        // still starts at the same offset.
        val originalTransDateTime = transaction.transmissionDateTime
            ?: "".padStart(10, '0')

        // Null and empty codes both become AOCode_SIZE zeros. A present code is used as is,
        // without being padded or cut to that width.
        val originalAcqCode =
            if (transaction.acquiringInstitutionIDCode.isNullOrEmpty())
                "".padStart(AOCode_SIZE, '0')
            else
                transaction.acquiringInstitutionIDCode.toString()

        // mti is an Int, so it is written in decimal with no leading zeros.
        return "${mti}${stan}${originalTransDateTime}${originalAcqCode}"

    }

    companion object {
        /**
         * Width of the zero filler used when the transaction has no acquirer code.
         */
        private const val AOCode_SIZE = 11
    }
}
