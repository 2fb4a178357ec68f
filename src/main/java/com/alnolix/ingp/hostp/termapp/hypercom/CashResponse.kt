/*
 * Holds the fields of a CASH reply in one immutable object and returns them by ISO 8583 element
 * number. Every field, including the message type, is an optional constructor argument that
 * defaults to null, so a caller passes only the elements it has. Readers then call getProperty
 * with an element number. A number with no branch is logged as a warning and yields null, the same
 * result as a mapped field that was never set.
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
 * The parameters are not in element-number order: originalData, served as element 60, comes before
 * authorizingAgentIdCode, element 58. Positional construction must therefore follow this parameter
 * list, not the element numbers, and named arguments avoid a silent mix-up. Two parameters share
 * the MessageAuthenticationCode type, one served as element 64 and one as element 128, so swapping
 * them compiles without error.
 */
class CashResponse (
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

    // Maps an ISO 8583 data element number to the field carried in this response.
    override fun getProperty(element: Int): Iso8583Value? {
        // The lookup is a fixed table, and each branch returns the stored field as it was passed
        // in, null if it was never set. A null result therefore cannot tell an absent field from
        // an unsupported element; only the warning log separates them. For example,
        // getProperty(39) returns responseCode, while getProperty(6) logs "Element 6 is not
        // included in CASH response" and returns null.
        return when (element) {
            // Numbers with no branch fall to the else case. These include 1, 6, 8, 10, 13, 15, 17
            // to 21, 24 to 27, 29 to 31, 33, 34, 36, 43, 45, 47, 51 to 53, 56, 57, 61, 62, any
            // number from 65 to 127 other than those listed, and any number above 128 or below 2.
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
            23 -> panSequenceNumber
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
            // Element 60 is served from originalData even though that parameter sits between
            // iccData and authorizingAgentIdCode in the constructor.
            60 -> originalData
            63 -> termAppISOPrivateData
            // Elements 64 and 128 each return their own field, so setting one leaves the other
            // null.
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
                // The warning is written on every unsupported lookup. A caller that walks all
                // element numbers in a loop will log once for each number without a branch, while
                // mapped but unset elements log nothing.
                Log.w(
                    "seaf-hostp-termapp",
                    "Element " + element + " is not included in CASH response"
                )
                // Returning null rather than throwing lets callers treat an unsupported element
                // the same way as an absent one.
                null
            }
        }
    }

}
