/*
 * VoidResponse holds the fields of a void response as optional typed values and hands them out by
 * ISO 8583 data element number. Every constructor parameter defaults to null, so a caller passes
 * only the elements it has. getProperty is the single lookup path: it matches the element number
 * against a fixed table and returns the stored field, or null. Numbers outside the table also give
 * null but log a warning first. Nothing is changed after construction, so repeated lookups of the
 * same element return the same object.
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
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
 * The class represent the Void Response ISO8583 fields.
 */
class VoidResponse(override val mti: Int? = null,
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
  private val tcc: TransactionCurrencyCode? = null,
  private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
  private val additionalAmounts: AdditionalAmounts? = null,
  private val iccData: IccData? = null,
  private val originalDataElements: OriginalDataElements? = null,
  private val authorizingAgentIdCode: AuthorizingAgentIdCode? = null,
  private val transportData: TransportData? = null,
  private val termAppISOPrivateData: TermAppISOPrivateData? = null,
  private val extendPaymentData: ExtendPaymentData? = null,
  private val payee: Payee? = null,
  private val receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
  private val accountIdentificationOne: AccountIdentificationOne? = null,
  private val accountIdentificationTwo: AccountIdentificationTwo? = null,
  private val transactionDescription: TransactionDescription? = null,
  private val receiptData: ReceiptData? = null,
  private val displayData: DisplayData? = null) : HostIso8583Response {

  // The result comes from one `when` over the element number, with no loop or search. For example,
  // getProperty(39) returns the responseCode passed in, or null if none was passed, while
  // getProperty(6) matches no branch and goes to the else arm. A caller therefore gets null both
  // for a mapped element that is absent and for an unmapped number, and only the log tells the two
  // apart.
  override fun getProperty(element: Int): Iso8583Value ? = when (element) {
    // Each number should appear in only one branch. `when` takes the first match, so a second
    // branch for the same number would never be reached.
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
    // A new field needs both a constructor parameter and a branch in this table. Without the
    // branch, the value is stored but getProperty can never return it.
    42 -> cardAcquiredId
    44 -> additionalResponseData
    46 -> amountsFee
    48 -> additionalDataPrivate
    49 -> tcc
    50 -> reconciliationCurrencyCode
    54 -> additionalAmounts
    55 -> iccData
    // The numbers jump, for example from 59 to 63 and from 67 to 98. Any number in a gap, such as
    // 60 or 64, falls to the else arm even if a response carried it.
    56 -> originalDataElements
    58 -> authorizingAgentIdCode
    59 -> transportData
    63 -> termAppISOPrivateData
    67 -> extendPaymentData
    // The numbers from 98 upward fall in the second bitmap's range of ISO 8583 (65 to 128). They
    // are looked up here the same way as the lower numbers, with no separate handling.
    98 -> payee
    100 -> receivingInstitutionIDCode
    102 -> accountIdentificationOne
    103 -> accountIdentificationTwo
    104 -> transactionDescription
    123 -> receiptData
    // 124 is the highest number mapped. Anything above it, and anything below 2, gives null
    // through the else arm.
    124 -> displayData
    else -> {
      // A warning is logged on every call with an unmapped number. Callers that probe numbers in a
      // loop will write one log line for each miss. The null that follows is the same value
      // returned for an absent field.
      Log.w("seaf-hostp-termapp", "Element $element is not included in Void response")
      null
    }
  }
}
