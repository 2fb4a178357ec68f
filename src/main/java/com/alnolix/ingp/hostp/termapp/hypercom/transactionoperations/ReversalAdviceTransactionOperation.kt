/*
 * Builds and decodes the reversal advice message for a stored transaction. The no-argument
 * parseTransactionDataToByteArray first sets three fields on the transaction: a result-outstanding
 * function code, an original-data-elements string and a new transmission time. It then passes the
 * transaction to the overload, which reads each ISO field by number and hands them to the
 * processor's packReversalAdviceRequest. The original-data-elements string joins an MTI chosen
 * from the transaction type with the zero-padded authorization STAN, the transmission date time
 * and the acquiring institution code. Replies are decoded by the processor's
 * unpackReversalAdviceResponse.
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountOriginal
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountOriginalFees
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizingAgentIdCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime


/**
 * Wraps one Transaction and a HostProcessor. The transaction is changed in place when the request
 * is packed, so it is not left as it was before.
 */
class ReversalAdviceTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    /**
     * run makes the transaction the receiver and returns the last expression, the packed
     * ByteArray. Order matters here: originalDataElements is built before transmissionDateTime is
     * replaced, so it carries the earlier transmission time. Swapping those two lines would put
     * the new time into the original data elements.
     */
    override fun parseTransactionDataToByteArray() = transactionData.run {
        functionCode = FunctionCode.RESULT_OUTSTANDING
        originalDataElements = buildOriginalDataElementsValue()
        transmissionDateTime = getTransmissionDateTime()
        parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Decoding is left entirely to the processor's reversal-advice unpacker; this class adds no
     * checks of its own.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response = processor.unpackReversalAdviceResponse(data)

    /**
     * Arguments follow the ISO field order in the trailing comments. The safe casts turn a missing
     * field, or one of the wrong type, into null. Fields 2 and 14 are sent only for manual entry,
     * and the argument after field 22 is always null. Fields 32 and 35 are read from the
     * transaction parameter and the rest from transactionData. When called from the method above,
     * both are the same object.
     */
    override  fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        return with(processor) {
            packReversalAdviceRequest(
                transactionData.messageTypeId,
                if (transactionData.entryMode == EntryMode.MANUAL) transactionData.getIsoType(2) as? PrimaryAccountNumber else null, //2
                transactionData.getIsoType(3) as? ProcessingCode, //3
                transactionData.getIsoType(4) as? Amount, //4
                transactionData.getIsoType(5) as? AmountReconciliation, //5
                transactionData.getIsoType(7) as? TransmissionDateTime, //7
                transactionData.getIsoType(9) as? ConversionRateReconciliation, //9
                transactionData.getIsoType(11) as? Stan, //11
                transactionData.getIsoType(12) as? LocalTransactionDateTime, //12
                if (transactionData.entryMode == EntryMode.MANUAL) transactionData.getIsoType(14) as? ExpiryDate else null, //14
                transactionData.getIsoType(22) as? PosDataCode, //22
                null,
                transactionData.getIsoType(24) as? FunctionCode, //24
                transactionData.getIsoType(28) as? ReconciliationDate, //28
                transactionData.getIsoType(29) as? ReconciliationIndicator, //29
                transactionData.getIsoType(30) as? AmountOriginal, //30
                transaction.getIsoType(32) as? AcquiringInstitutionIDCode, //32
                transaction.getIsoType(35) as? Track2, //35
                transactionData.getIsoType(38) as? ApprovalCode, //38
                transactionData.getIsoType(39) as? ResponseCode, //39
                transactionData.getIsoType(41) as? TerminalId, //41
                transactionData.getIsoType(42) as? CardAcquiredId, //42
                transactionData.getIsoType(46) as? AmountsFee, //46
                transactionData.getIsoType(48) as? AdditionalDataPrivate, //48
                transactionData.getIsoType(49) as? TransactionCurrencyCode, //49
                transactionData.getIsoType(50) as? ReconciliationCurrencyCode, //50
                transactionData.getIsoType(54) as? AdditionalAmounts, //54
                transactionData.getIsoType(55) as? IccData, //55
                transactionData.getIsoType(56) as? OriginalDataElements, //56
                transactionData.getIsoType(58) as? AuthorizingAgentIdCode, //58
                transactionData.getIsoType(66) as? AmountOriginalFees, //66
                transactionData.getIsoType(67) as? ExtendPaymentData, //67
                transactionData.getIsoType(98) as? Payee, //98
                transactionData.getIsoType(102) as? AccountIdentificationOne, //102
                transactionData.getIsoType(103) as? AccountIdentificationTwo, //103
                transactionData.getIsoType(104) as? TransactionDescription //104
            )
        }
    }

    /**
     * Result length is the MTI length plus 6 + 10 + 11. For example, STAN 42 with no transmission
     * time and acquirer "12345" gives the MTI followed by "000042", ten zeros and "12345000000".
     * padStart and padEnd never truncate, so longer inputs lengthen the string. A transmission
     * time that is present is used as-is, with no padding.
     */
    private fun Transaction.buildOriginalDataElementsValue(): String {
        // The original MTI
        val originalMti =
            when (transactionType) {
                // A pre-authorization was sent as an authorization-class request.
                TransactionType.PREAUTH -> {
                    buildMti(
                            MtiClass.AUTHORIZATION,
                            MtiFunction.REQUEST
                    )
                }
                // These types were sent as financial-class requests, so their reversal points back
                // to a financial MTI.
                TransactionType.REFUND, TransactionType.SALE, TransactionType.PURCHASE_WITH_CASHBACK,
                TransactionType.BALANCE_INQUIRY, TransactionType.MOTO, TransactionType.VOID_PREAUTH,
                TransactionType.CASH, TransactionType.PRE_AUTH_COMP, TransactionType.ECO_SALE,
                TransactionType.SWIPE_INTO_ECOCASH -> {
                    buildMti(
                            MtiClass.FINANCIAL,
                            MtiFunction.REQUEST
                    )
                }
								// Void types were themselves sent as reversal-class requests.
								TransactionType.VOID_PURCHASE_WITH_CASHBACK, TransactionType.VOID_SALE,
								TransactionType.VOID_CASH, TransactionType.VOID_ECO_SALE, TransactionType.VOID,
								TransactionType.VOID_SWIPE_INTO_ECOCASH -> {
                    buildMti(
                            MtiClass.REVERSAL,
                            MtiFunction.REQUEST
                    )
                }
                else -> {
                    // Any transaction type not listed above falls back to the UNKNOWN class
                    // instead of failing.
                    buildMti(
                            MtiClass.UNKNOWN,
                            MtiFunction.REQUEST
                    )
                }
            }

        // STAN is 6 char
        val str_Stan = authorizationStan.toString().padStart(padChar = '0', length = 6)

        // Transmission date time is 10 char
        val str_TransmissionDateTime = if(transmissionDateTime != null) {
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            transmissionDateTime!!
        } else {
            "0".padStart(padChar = '0', length = 10)
        }

        // Acquiring institution is 11 char
        val str_AquiringInstitution = if(acquiringInstitutionIDCode.isNullOrEmpty()) {
            "0".padEnd(padChar = '0', length = 11)
        } else {
            // Unlike the STAN, the code is padded on the right, so "12345" becomes "12345000000".
            acquiringInstitutionIDCode.toString().padEnd(padChar = '0', length = 11)
        }


        // The four parts are joined with no separators, so the host splits them by fixed position.
        return originalMti.toString() + str_Stan + str_TransmissionDateTime + str_AquiringInstitution
    }
}
