/*
 * Holds the data elements of a refund reply as typed, nullable values and exposes them by element
 * number. A caller builds an instance by passing only the elements it has through named
 * constructor arguments, and every other element stays null. Values are then read back through
 * getProperty using the ISO 8583 element number. The class keeps no mutable state, since every
 * field is a read-only val fixed at construction. Lookup is a single when over the element
 * numbers, so a number with no branch yields null and a log warning rather than an exception.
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
 * Each parameter defaults to null, so any subset of elements can be supplied by name in any order.
 * The constructor does no validation and no cross-checking between elements.
 */
class RefundResponse(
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
    private val cardSequenceNumber: PanSequenceNumber? = null,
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

    // Returns the stored value for an element number by direct match, without checking bitmap
    // presence. Null comes back in two cases: a mapped element that was never passed (for example
    // 39 when responseCode is null) and a number with no branch (for example 6 or 65), which also
    // logs a warning. Callers cannot tell these cases apart from the return value alone.
    override fun getProperty(element: Int): Iso8583Value? {
        return when(element) {
            // Element numbers follow the ISO 8583 layout, with 2 to 64 in the primary bitmap and
            // 65 to 128 in the secondary, which is why 67 onward come after 64.
            2 -> pan
            3 -> processingCode
            4 -> amount
            5 -> amountReconciliation
            7 -> transmissionDateTime
            9 -> conversionRateReconciliation
            11 -> stan
            12 -> localTransactionDateTime
            14 -> expiryDate
            16 -> dateConversion
            22 -> posDataCode
            23 -> cardSequenceNumber
            28 -> reconciliationDate
            32 -> acquiringInstitutionIDCode
            35 -> track2
            37 -> retrievalRefNumber
            38 -> approvalCode
            39 -> responseCode
            40 -> serviceCode
            41 -> tid
            42 -> cardAcquiredId
            44 -> additionalResponseData
            46 -> amountsFee
            48 -> additionalDataPrivate
            49 -> transactionCurrencyCode
            50 -> reconciliationCurrencyCode
            54 -> additionalAmounts
            55 -> iccData
            58 -> authorizingAgentIdCode
            59 -> transportData
            60 -> originalData
            63 -> termAppISOPrivateData
            // Element 64 is the MAC slot at the end of the primary bitmap; element 128 below is
            // its counterpart at the end of the secondary one.
            64 -> messageAuthenticationCode
            67 -> extendPaymentData
            98 -> payee
            100 -> receivingInstitutionIDCode
            102 -> accountIdentificationOne
            103 -> accountIdentificationTwo
            104 -> transactionDescription
            123 -> receiptData
            124 -> displayData
            128 -> messageAuthenticationCode128
            else -> {
                // Only numbers without a branch reach this warning. A mapped element that is null
                // returns silently, so the absence of a log line does not mean a value was found.
                Log.w("seaf-hostp-termapp", "Element $element is not included in REFUND response")
                null
            }
        }
    }
}
