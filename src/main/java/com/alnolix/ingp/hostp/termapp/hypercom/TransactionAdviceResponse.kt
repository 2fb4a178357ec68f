/*
 * Holds the data elements of a host's reply to an offline sale, each as an optional Iso8583Value
 * passed to the constructor, and returns them by ISO 8583 element number through getProperty, as
 * the HostIso8583Response interface requires. Every element defaults to null, so a reply built
 * from only some fields answers null for all the others. The message type indicator is kept apart
 * in mti and cannot be reached through getProperty.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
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
 * Host to terminal -> Offline Sale Response
 *
 */
class TransactionAdviceResponse(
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
        private val cardSequenceNumber: PanSequenceNumber? = null,
        private val reconciliationDate: ReconciliationDate? = null,
        private val retrievalRefNumber: RetrievalRefNumber? = null,
        private val approvalCode: ApprovalCode? = null,
        private val responseCode: ResponseCode? = null,
        private val tid: TerminalId? = null,
        private val cardAcquiredId: CardAcquiredId? = null,
        private val amountsFee: AmountsFee? = null,
        private val additionalDataPrivate: AdditionalDataPrivate? = null,
        private val transactionCurrencyCode: TransactionCurrencyCode? = null,
        private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
        private val additionalAmounts: AdditionalAmounts? = null,
        private val transportData: TransportData? = null,
        private val termAppISOPrivateData: TermAppISOPrivateData? = null,
        private val messageAuthenticationCode: MessageAuthenticationCode? = null,
        private val payee: Payee? = null,
        private val accountIdentificationOne: AccountIdentificationOne? = null,
        private val accountIdentificationTwo: AccountIdentificationTwo? = null,
        private val transactionDescription: TransactionDescription? = null,
        private val messageAuthenticationCode128: MessageAuthenticationCode? = null
):HostIso8583Response {
    // Maps an element number to its stored field with a when over distinct constants, so the order
    // of the branches does not matter: 63 and 64 can sit ahead of 46, and 128 ahead of 98. For
    // example, getProperty(39) returns responseCode, which is null if the reply was built without
    // it.
    override fun getProperty(element: Int): Iso8583Value? {
        return when (element) {
            2 -> pan
            3 -> processingCode
            4 -> amount
            5 -> amountReconciliation
            7 -> transmissionDateTime
            9 -> conversionRateReconciliation
            11 -> stan
            12 -> localTransactionDateTime
            16 -> dateConversion
            // Element 23 is answered from cardSequenceNumber, a PanSequenceNumber, not from a
            // field named after the element.
            23 -> cardSequenceNumber
            28 -> reconciliationDate
            37 -> retrievalRefNumber
            38 -> approvalCode
            39 -> responseCode
            41 -> tid
            42 -> cardAcquiredId
            63 -> termAppISOPrivateData
            // Elements 64 and 128 share the MessageAuthenticationCode type but come from two
            // separate constructor fields, so supplying one leaves the other null.
            64 -> messageAuthenticationCode
            46 -> amountsFee
            48 -> additionalDataPrivate
            49 -> transactionCurrencyCode
            50 -> reconciliationCurrencyCode
            54 -> additionalAmounts
            59 -> transportData
            128 -> messageAuthenticationCode128
            98 -> payee
            102 -> accountIdentificationOne
            103 -> accountIdentificationTwo
            104 -> transactionDescription
            else -> {
                // Any number without a branch, such as 6 or the MTI position 0, is logged as a
                // warning under this tag instead of raising an error.
                Log.w(
                        "seaf-hostp-termapp",
                        "Element $element is not included in Offline sale response"
                )
                // An unmapped element returns the same null as a mapped element that was never
                // set, so a caller cannot tell the two cases apart from the return value alone.
                // Only the log warning marks the unmapped case.
                null
            }
        }
    }
}
