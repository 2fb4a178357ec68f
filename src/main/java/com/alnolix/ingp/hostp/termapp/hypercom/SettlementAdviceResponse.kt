/*
 * Holds one decoded settlement advice response as nullable values keyed by ISO 8583 element
 * number, with `mti` also supplied at construction. Every field except `transactionDateTime`
 * defaults to null, so callers pass only the elements they decoded. Callers then read elements
 * through `getProperty`, which maps each supported element number to the matching constructor
 * value. For any other number it logs a warning and returns null.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalNumberCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * Settlement Advice response
 *
 */

class SettlementAdviceResponse(

        override val mti: Int? = null,

        private val transmissionDateTime: TransmissionDateTime? = null, // 7

        private val stan: Stan? = null, // 11

        private val transactionDateTime: LocalTransactionDateTime?, // 12

        private val reconciliationIndicator: ReconciliationIndicator? = null, // 29

        private val responseCode: ResponseCode? = null, // 39

        private val terminalId: TerminalId? = null, // 41

        private val cardAcquiredId: CardAcquiredId? = null, // 42

        private val additionalDataPrivate: AdditionalDataPrivate? = null, // 48

        private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null, // 50

        private val transportData: TransportData? = null, // 59

        private val termAppISOPrivateData: TermAppISOPrivateData? = null, // 63

        private val messageAuthenticationCode: MessageAuthenticationCode? = null, // 64

        private val creditsNumber: CreditsNumber? = null, // 74

        private val creditsReversalNumberCode: CreditsReversalNumberCode? = null, // 75

        private val debitsNumber: DebitsNumber? = null, // 76

        private val debitsReversalNumber: DebitsReversalNumber? = null, // 77

        private val authorizationsNumber: AuthorizationsNumber? = null, // 81

        private val creditsAmount: CreditsAmount? = null, // 86

        private val creditsReversalAmount: CreditsReversalAmount? = null, // 87

        private val debitsAmount: DebitsAmount? = null, // 88

        private val debitsReversalAmount: DebitsReversalAmount? = null, // 89

        private val authorizationsReversalNumber: AuthorizationsReversalNumber? = null, // 90

        private val amountNetReconciliation: AmountNetReconciliation? = null, // 97

        private val creditsFeeAmounts: CreditsFeeAmounts? = null, // 109

        private val debitsFeeAmounts: DebitsFeeAmounts? = null, // 110

        private val messageAuthenticationCode128: MessageAuthenticationCode? = null // 128

):HostIso8583Response
{
    // The rule is suppressed because the lookup is one flat `when` with 26 element branches plus
    // `else`, and each branch counts toward the complexity score; splitting it would only scatter
    // the mapping.
    @Suppress("CyclomaticComplexMethod")
    override fun getProperty(element: Int): Iso8583Value? {
        // A null result has two causes that the return value does not distinguish. Either the
        // element is supported but was not supplied, or the element number is not supported. For
        // example, `getProperty(39)` with no `responseCode` returns null silently, while
        // `getProperty(3)` returns null and logs a warning.
        return when (element) {
            7 -> transmissionDateTime
            11 -> stan
            12 -> transactionDateTime
            29 -> reconciliationIndicator
            39 -> responseCode
            41 -> terminalId
            42 -> cardAcquiredId
            48 -> additionalDataPrivate
            50 -> reconciliationCurrencyCode
            59 -> transportData
            63 -> termAppISOPrivateData
            // Elements 64 and 128 share the `MessageAuthenticationCode` type but are held in
            // separate fields, so each number returns only its own value.
            64 -> messageAuthenticationCode
            74 -> creditsNumber
            75 -> creditsReversalNumberCode
            76 -> debitsNumber
            77 -> debitsReversalNumber
            81 -> authorizationsNumber
            86 -> creditsAmount
            87 -> creditsReversalAmount
            88 -> debitsAmount
            89 -> debitsReversalAmount
            90 -> authorizationsReversalNumber
            97 -> amountNetReconciliation
            109 -> creditsFeeAmounts
            110 -> debitsFeeAmounts
            // Element 128 reads `messageAuthenticationCode128`, not the element 64 field, even
            // though the two have the same type.
            128 -> messageAuthenticationCode128
            else -> {
                // Only unsupported element numbers reach this warning. A supported element that is
                // absent returns null with no log entry, so the log alone cannot show which
                // supported fields were missing.
                Log.w("seaf-hostp-termapp", "Element $element is not included in SETTLEMENT response")
                // Returning null instead of throwing lets a caller step through a whole range of
                // element numbers without handling errors, at the cost of merging "unsupported"
                // with "absent".
                null
            }
        }
    }

}
