/*
 * Holds the data elements of a pre-authorization response as typed optional values and hands them
 * out by ISO 8583 element number. The constructor sets every field once, each defaulting to null.
 * Since every field except mti is private, getProperty is the only way to read them. The when
 * expression maps each element number to one field. A number outside that mapping gets a logged
 * warning instead of a value.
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceiptData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * Built with named arguments, each val keeps what it was given for the object's lifetime, and any
 * element not passed stays null. None of the fields can be changed after construction. Adding an
 * element means adding both a parameter here and a branch in getProperty; without the branch the
 * field can never be read back.
 */
class PreAuthResponse(

    override val mti: Int? = null,
    private val primaryAccountNumber: PrimaryAccountNumber? = null,
    private val processingCode: ProcessingCode? = null,
    private val amount: Amount? = null,
    private val amountReconciliation: AmountReconciliation? = null,
    private val transmissionDateTime: TransmissionDateTime? = null,
    private val conversionRateReconciliation: ConversionRateReconciliation? = null,
    private val stan: Stan? = null,
    private val transactionDateTime: LocalTransactionDateTime? = null,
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
    private val originalDataElements: OriginalDataElements? = null,
    private val authorizingAgentIdCode: AuthorizingAgentIdCode? = null,
    private val transportData: TransportData? = null,
    private val mac: MessageAuthenticationCode? = null,
    private val extendPaymentData: ExtendPaymentData? = null,
    private val payee: Payee? = null,
    private val accountIdentificationOne: AccountIdentificationOne? = null,
    private val accountIdentificationTwo: AccountIdentificationTwo? = null,
    private val transactionDescription: TransactionDescription? = null,
    private val receiptData: ReceiptData? = null,
    private val displayData: DisplayData? = null,
    private val messageAuthenticationCode: MessageAuthenticationCode? = null,

) : HostIso8583Response {
    // Returns the field bound to the given element number, and null can come back in two ways. A
    // mapped element that was not supplied, such as 2 on a response built without
    // primaryAccountNumber, returns null silently. An unmapped number, such as 10 or 65, falls
    // through to else, logs a warning and returns null.
    override fun getProperty(element: Int): Iso8583Value? {
        return when (element) {
            // The branches are not in numeric order. When picks the first match, so a number
            // repeated further down would never be reached. Check the whole list before adding or
            // moving a number.
            2 -> primaryAccountNumber
            3 -> processingCode
            4 -> amount
            5 -> amountReconciliation
            11 -> stan
            12 -> transactionDateTime
            22 -> posDataCode
            23 -> panSequenceNumber
            58 -> authorizingAgentIdCode
            59 -> transportData
            123 -> receiptData
            124 -> displayData
            7 -> transmissionDateTime
            9 -> conversionRateReconciliation
            14 -> expiryDate
            16 -> dateConversion
            28 -> reconciliationDate
            32 -> acquiringInstitutionIDCode
            35 -> track2
            44 -> additionalResponseData
            46 -> amountsFee
            // Element 64 returns the field named mac. Element 128 further down returns
            // messageAuthenticationCode, a separate field of the same type. The caller must pass
            // the value under the parameter name that matches the element it belongs to. Because
            // both fields have the same type, the wrong name still compiles.
            64 -> mac
            67 -> extendPaymentData
            98 -> payee
            128 -> messageAuthenticationCode
            // Elements 37 to 56 cover the retrieval reference, approval and response codes,
            // terminal and acceptor identifiers, and the currency, amount and ICC fields. Several
            // numbers in that range, such as 43, 45, 47 and 51 to 53, have no field and so reach
            // the warning branch.
            37 -> retrievalRefNumber
            38 -> approvalCode
            39 -> responseCode
            40 -> serviceCode
            41 -> tid
            42 -> cardAcquiredId
            48 -> additionalDataPrivate
            49 -> transactionCurrencyCode
            50 -> reconciliationCurrencyCode
            54 -> additionalAmounts
            55 -> iccData
            56 -> originalDataElements
            // Elements 102 to 104 return the two account identifications and the transaction
            // description. Element 128 above and elements 123 and 124 near the top of the list are
            // the only mapped numbers above 104.
            102 -> accountIdentificationOne
            103 -> accountIdentificationTwo
            104 -> transactionDescription
            else -> {
                // The warning names the requested element number so that unmapped lookups can be
                // told apart in the log. A missing value on a mapped element produces no log line,
                // so these two cases can only be told apart here.
                Log.w("seaf-hostp-termapp", "Element $element is not included in PRE-AUTH response")
                null
            }
        }
    }

}
