package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * Represents an ISO8583 message with the reversal advice response MTI.
 *
 * See [HostIso8583Response] for an overview of how to work with ISO8583 responses.
 *
 * ## ISO8583 Fields Breakdown
 *
 * ### Header
 *
 * #### Message Type Identifier (MTI)
 * The MTI indicates the operation being performed by the message.
 *
 * ### Data Elements Reference
 *
 * Each data element has a unique number, which corresponds to the Data Element numbers in
 * ISO8583:
 *
 *  * (2) Primary Account Number
 *  * (3) Processing Code
 *  * (4) Amount Transaction
 *  * (5) Amount, Reconciliation
 *  * (7) Transmission Date And Time
 *  * (9) Conversion Rate Reconciliation
 *  * (11) System Trace Audit Number (STAN)
 *  * (12) Date And Time, Local Transaction
 *  * (16) Date, Conversion
 *  * (23) Card Sequence Number
 *  * (28) Date, Reconciliation
 *  * (37) Retrieval Reference Number
 *  * (39) Response Code
 *  * (41) Card Acceptor Terminal Identification
 *  * (42) Card Acquirer Identification Code
 *  * (46) Fees, Amounts
 *  * (48) See [AdditionalDataPrivate] for field format.
 *  * (49) Transaction Currency Code
 *  * (50) Reconciliation Currency Code
 *  * (54) Additional Amounts
 *  * (59) See [TransportData] for field format.
 *  * (63) See [TermAppISOPrivateData] for field format.
 *  * (98) Payee
 *  * (102) Account Identification 1
 *  * (103) Account Identification 2
 *  * (104) Transaction Description
 *  * (128) Message Authentication Code
 *
 * @see HostIso8583Response
 */
class ReversalAdviceResponse(
        override val mti: Int? = null,
        private val pan: PrimaryAccountNumber? = null,
        private val processingCode: ProcessingCode? = null,
        private val amount: Amount? = null,
        private val amountReconciliation: AmountReconciliation? = null,
        private val transmissionDateTime: TransmissionDateTime? = null,
        private val conversionRateReconciliation: ConversionRateReconciliation? = null,
        private val stan: Stan? = null,
        private val localTransactionDateTime: LocalTransactionDateTime? = null,
        private val dateConversion: DateConversion? = null,
        private val panSequenceNumber: PanSequenceNumber? = null,
        private val reconciliationDate: ReconciliationDate? = null,
        private val retrievalRefNumber: RetrievalRefNumber? = null,
        private val responseCode: ResponseCode? = null,
        private val tid: TerminalId? = null,
        private val cardAcquiredId: CardAcquiredId? = null,
        private val amountsFee: AmountsFee? = null,
        private val additionalDataPrivate: AdditionalDataPrivate? = null,
        private val tcc: TransactionCurrencyCode? = null,
        private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
        private val additionalAmounts: AdditionalAmounts? = null,
        private val transportData: TransportData? = null,
        private val termAppISOPrivateData: TermAppISOPrivateData? = null,
        private val payee: Payee? = null,
        private val accountIdentificationOne: AccountIdentificationOne? = null,
        private val accountIdentificationTwo: AccountIdentificationTwo? = null,
        private val transactionDescription: TransactionDescription? = null,
        private val messageAuthenticationCode128: MessageAuthenticationCode? = null
) : HostIso8583Response {

    // Keys are ISO8583 data element numbers.
    override fun getProperty(element: Int): Iso8583Value? =
            when (element) {
                // Each branch returns the constructor value unchanged, so a listed element that
                // was not supplied also yields null. Every parameter defaults to null, so a
                // response built with no arguments returns null for all 27 listed elements.
                2 -> pan
                3 -> processingCode
                4 -> amount
                5 -> amountReconciliation
                11 -> stan
                12 -> localTransactionDateTime
                41 -> tid
                42 -> cardAcquiredId
                // The branches are not in numeric order. Every key is a distinct constant, so
                // reordering has no effect on lookup. A duplicated key would still compile, but
                // only its first branch would ever be taken, because when checks branches from top
                // to bottom.
                7 -> transmissionDateTime
                9 -> conversionRateReconciliation
                16 -> dateConversion
                23 -> panSequenceNumber
                28 -> reconciliationDate
                37 -> retrievalRefNumber
                39 -> responseCode
                46 -> amountsFee
                54 -> additionalAmounts
                59 -> transportData
                63 -> termAppISOPrivateData
                98 -> payee
                // Element 128 is the only number that returns the authentication code field.
                128 -> messageAuthenticationCode128
                48 -> additionalDataPrivate
                49 -> tcc
                50 -> reconciliationCurrencyCode
                102 -> accountIdentificationOne
                103 -> accountIdentificationTwo
                104 -> transactionDescription
                else -> {
                    // Every number outside the 27 listed ends here, including 0, negatives and
                    // numbers above 128. The warning is the only signal that separates an
                    // unsupported element from a listed but absent one, since both return null.
                    Log.w("seaf-hostp-termapp", "Element $element is not included in ReversalAdvice response")

                    // No exception is raised, so a caller can query any element number and must
                    // handle null for each of them.
                    null
                }
            }
}
