/*
 * Holds the fields of a reversal response and looks them up by their ISO 8583 data element number
 * through the HostIso8583Response interface. Each element is a private constructor parameter that
 * defaults to null, so a caller builds the object from whichever elements the host returned and
 * reads them back one at a time with getProperty. Apart from mti, which is a public overridden
 * property, the fields can be read only through that numeric lookup. The object has no setters, so
 * its contents are fixed once it is built.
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
 * Implementation of Reversal Response message
 */

class ReversalResponse(override val mti: Int? = null,

                       // 2
                       private val pan: PrimaryAccountNumber? = null,
                       // 3
                       private val processingCode: ProcessingCode? = null,
                       // 4
                       private val amount: Amount? = null,
                       // 5
                       private val amountReconciliation: AmountReconciliation? = null,
                       // 7
                       private val transmissionDateTime: TransmissionDateTime? = null,
                       // 9
                       private val conversionRateReconciliation: ConversionRateReconciliation? = null,
                       // 11
                       private val stan: Stan? = null,
                       // 12
                       private val localTransactionDateTime: LocalTransactionDateTime? = null,
                       // 14
                       private val expiryDate: ExpiryDate? = null,
                       // 16
                       private val dateConversion: DateConversion? = null,
                       // 22
                       private val posDataCode: PosDataCode? = null,
                       // 23
                       private val panSequenceNumber: PanSequenceNumber? = null,
                       // 28
                       private val reconciliationDate: ReconciliationDate? = null,
                       // 32
                       private val acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
                       // 35
                       private val track2: Track2? = null,
                       // 37
                       private val retrievalRefNumber: RetrievalRefNumber? = null,
                       // 38
                       private val approvalCode: ApprovalCode? = null,
                       // 39
                       private val responseCode: ResponseCode? = null,
                       // 40
                       private val serviceCode: ServiceCode? = null,
                       // 41
                       private val tid: TerminalId? = null,
                       // 42
                       private val cardAcquiredId: CardAcquiredId? = null,
                       // 44
                       private val additionalResponseData: AdditionalResponseData? = null,
                       // 46
                       private val amountsFee: AmountsFee? = null,
                       // 48
                       private val additionalDataPrivate: AdditionalDataPrivate? = null,
                       // 49
                       private val tcc: TransactionCurrencyCode? = null,
                       // 50
                       private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
                       // 54
                       private val additionalAmounts: AdditionalAmounts? = null,
                       // 55
                       private val iccData: IccData? = null,
                       // 56
                       private val originalDataElements: OriginalDataElements? = null,
                       // 58
                       private val authorizingAgentIdCode: AuthorizingAgentIdCode? = null,
                       // 59
                       private val transportData: TransportData? = null,
                       // 63
                       private val termAppISOPrivateData: TermAppISOPrivateData? = null,
                       // 67
                       private val extendPaymentData: ExtendPaymentData? = null,
                       // 98
                       private val payee: Payee? = null,
                       // 100
                       private val receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
                       // 102
                       private val accountIdentificationOne: AccountIdentificationOne? = null,
                       // 103
                       private val accountIdentificationTwo: AccountIdentificationTwo? = null,
                       // 104
                       private val transactionDescription: TransactionDescription? = null,
                       // 123
                       private val receiptData: ReceiptData? = null,
                       // 124
                       private val displayData: DisplayData? = null) : HostIso8583Response {
    // Returns the stored value for an element number, or null. A null result has two causes that
    // the caller cannot tell apart: the number is mapped but no value was passed to the
    // constructor, or the number is not mapped at all. Only the second case writes a log line. For
    // example, getProperty(39) returns responseCode, which may itself be null, while
    // getProperty(6) logs a warning and returns null.
    override fun getProperty(element: Int): Iso8583Value? {

        // Forty element numbers are mapped, and each returns the constructor parameter marked with
        // the same number. The numbers are not in ascending order, but each appears only once, so
        // branch order does not affect any result. To support a new element, add both a
        // constructor parameter and a branch here. Without the branch, a value passed to the
        // constructor can never be read back, and each lookup for that number falls through to the
        // warning below.
        return when (element) {
            // Element 2 returns the primary account number field. Elements 3, 4 and 5 follow the
            // same pattern for processing code, amount and reconciliation amount.
            2 -> pan
            3 -> processingCode
            4 -> amount
            5 -> amountReconciliation
            11 -> stan
            12 -> localTransactionDateTime
            22 -> posDataCode
            23 -> panSequenceNumber
            58 -> authorizingAgentIdCode
            59 -> transportData
            123 -> receiptData
            124 -> displayData

            // Elements 7 through 100 in this group return fields that default to null, like every
            // other parameter. They need a branch here just as the others do.
            7 -> transmissionDateTime
            9 -> conversionRateReconciliation
            14 -> expiryDate
            16 -> dateConversion
            28 -> reconciliationDate
            32 -> acquiringInstitutionIDCode
            35 -> track2
            44 -> additionalResponseData
            46 -> amountsFee
            63 -> termAppISOPrivateData
            67 -> extendPaymentData
            98 -> payee
            100 -> receivingInstitutionIDCode

            // Element 39 returns responseCode. It is read through this method the same way as
            // every other element, with no special handling.
            37 -> retrievalRefNumber
            38 -> approvalCode
            39 -> responseCode
            40 -> serviceCode
            41 -> tid
            42 -> cardAcquiredId
            48 -> additionalDataPrivate
            49 -> tcc
            50 -> reconciliationCurrencyCode
            54 -> additionalAmounts
            55 -> iccData
            56 -> originalDataElements
            102 -> accountIdentificationOne
            103 -> accountIdentificationTwo
            104 -> transactionDescription

            else -> {
                // The log uses a fixed tag and reports only numbers that have no branch. A mapped
                // element that is simply absent returns null here without logging. Returning null
                // instead of throwing means an unknown number never stops the caller, so callers
                // must be ready to handle null for any element.
                Log.w("seaf-hostp-termapp", "Element $element is not included in Reversal response")
                null
            }
        }

    }
}
