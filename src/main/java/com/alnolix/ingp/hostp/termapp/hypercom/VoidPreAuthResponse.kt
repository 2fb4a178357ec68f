/*
 * Holds the fields of a void pre-auth host response and returns any one of them by its ISO 8583
 * field number. Every field is an optional constructor value that defaults to null, so a response
 * built from a partial message carries only the fields that were passed in. getProperty maps a
 * field number to the matching private property through a fixed when table. It returns null both
 * for a listed field that was never set and for a number outside the table; only the second case
 * logs a warning. All values are read-only after construction, so lookups can be repeated in any
 * order and always give the same answer.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log

import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalResponseData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizingAgentIdCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.DisplayData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceiptData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * VOID PRE-AUTH response
 */
class VoidPreAuthResponse(
    override val mti: Int? = null,
    private val pan: PrimaryAccountNumber? = null,
    private val processingCode: ProcessingCode? = null,
    private val amount: Amount? = null,
    private val amountReconciliation: AmountReconciliation? = null,
    private val transmissionDateTime: TransmissionDateTime? = null,
    private val conversionRateReconciliation: ConversionRateReconciliation? = null,
    private val stan: Stan? = null,
    private val localTransactionDateTime: LocalTransactionDateTime? = null,
    private val expiryDate: ExpiryDate? = null,
    private val dateConversion: DateConversion? = null,
    private val posDataCode: PosDataCode? = null,
    private val panSequenceNumber: PanSequenceNumber? = null,
    private val reconciliationDate: ReconciliationDate? = null,
    private val acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
    private val track2: Track2? = null,
    private val retrievalRefNumber: RetrievalRefNumber? = null,
    private val approvalCode: ApprovalCode? = null,
    private val responseCode: ResponseCode? = null,
    private val serviceCode: ServiceCode? = null,
    private val tid: TerminalId? = null,
    private val cardAcquiredId: CardAcquiredId? = null,
    private val additionalResponseData: AdditionalResponseData? = null,
    private val amountsFee: AmountsFee? = null,
    private val additionalDataPrivate: AdditionalDataPrivate? = null,
    private val transactionCurrencyCode: TransactionCurrencyCode? = null,
    private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
    private val additionalAmounts: AdditionalAmounts? = null,
    private val iccData: IccData? = null,
    private val originalData: OriginalData? = null,
    private val authorizingAgentIdCode: AuthorizingAgentIdCode? = null,
    private val transportData: TransportData? = null,
    private val termAppISOPrivateData: TermAppISOPrivateData? = null,
    private val messageAuthenticationCode: MessageAuthenticationCode? = null,
    private val extendPaymentData: ExtendPaymentData? = null,
    private val payee: Payee? = null,
    private val receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
    private val accountIdentificationOne: AccountIdentificationOne? = null,
    private val accountIdentificationTwo: AccountIdentificationTwo? = null,
    private val transactionDescription: TransactionDescription? = null,
    private val receiptData: ReceiptData? = null,
    private val displayData: DisplayData? = null,
    private val messageAuthenticationCode128: MessageAuthenticationCode? = null
) : HostIso8583Response {

    // Resolves a field number by exact match against the table below and returns the stored value.
    // For example, getProperty(39) gives responseCode, or null if the response was built without
    // it, while getProperty(10) reaches the else branch. Since both cases return null, a caller
    // can tell an unset field from an unsupported number only through the log, not through the
    // return value.
    override fun getProperty(element: Int): Iso8583Value? {
        return when (element) {
            // The table starts at 2, so numbers 0 and 1 fall to the else branch and return null;
            // the message type is read through the separate mti property instead.
            2 -> this.pan
            3 -> this.processingCode
            4 -> this.amount
            5 -> this.amountReconciliation
            7 -> this.transmissionDateTime
            9 -> this.conversionRateReconciliation
            11 -> this.stan
            12 -> this.localTransactionDateTime
            14 -> this.expiryDate
            16 -> this.dateConversion
            22 -> this.posDataCode
            23 -> this.panSequenceNumber
            28 -> this.reconciliationDate
            32 -> this.acquiringInstitutionIDCode
            35 -> this.track2
            37 -> this.retrievalRefNumber
            38 -> this.approvalCode
            39 -> this.responseCode
            40 -> this.serviceCode
            41 -> this.tid
            42 -> this.cardAcquiredId
            44 -> this.additionalResponseData
            46 -> this.amountsFee
            48 -> this.additionalDataPrivate
            49 -> this.transactionCurrencyCode
            50 -> this.reconciliationCurrencyCode
            54 -> this.additionalAmounts
            55 -> this.iccData
            // Fields 58 to 60 are ordered by number here, which differs from the constructor,
            // where originalData comes before authorizingAgentIdCode and transportData. This
            // table, not constructor position, decides which field number a value answers to, so a
            // new field needs a branch here as well as a constructor parameter.
            58 -> this.authorizingAgentIdCode
            59 -> this.transportData
            60 -> this.originalData
            63 -> this.termAppISOPrivateData
            // Fields 64 and 128 share the MessageAuthenticationCode type but are held in separate
            // properties, so a value passed as messageAuthenticationCode is never returned for
            // 128, nor messageAuthenticationCode128 for 64.
            64 -> this.messageAuthenticationCode
            67 -> this.extendPaymentData
            // After 67 the table jumps to 98, so numbers such as 68 or 97 fall through to the else
            // branch.
            98 -> this.payee
            100 -> this.receivingInstitutionIDCode
            102 -> this.accountIdentificationOne
            103 -> this.accountIdentificationTwo
            104 -> this.transactionDescription
            // After 104 the table resumes at 123, so numbers 105 to 122 and 125 to 127 are treated
            // as undefined for this response.
            123 -> this.receiptData
            124 -> this.displayData
            128 -> this.messageAuthenticationCode128
            else -> {
                // A number not listed above, for example 10 or 65, only logs a warning under a
                // fixed tag and does not throw. A caller asking for such a field therefore
                // continues normally and must handle the null the same way it handles an absent
                // field.
                Log.w("seaf-hostp-termapp","Element $element is not included in VOID PRE-AUTH response")
                null
            }
        }
    }
}
