/*
 * Turns the element map of a decoded settlement advice message into a SettlementAdviceResponse.
 * The class plugs into MessageUnpacker, passing it the raw bytes and the onFail callback, and
 * supplies toMessageObject, which receives a map from element number to string value and reads it
 * one element at a time. A response property is filled only when its element is present and, for
 * the counters, amounts, dates and codes, when the value also passes isNumeric with that element's
 * width argument. Otherwise the property is left null, so a missing or rejected element does not
 * stop the response from being built here.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.SettlementAdviceResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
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
import com.alnolix.ingp.types.isNumeric

/**
 * The raw bytes go straight to the MessageUnpacker constructor. onFail is overridden as a
 * property, so the callback handed to the parent is also reachable from this class. The type
 * argument fixes SettlementAdviceResponse as what toMessageObject must return.
 */
class SettlementAdviceMessageUnpacker(
    data: ByteArray,
    override val onFail: (message: String) -> Unit
) : MessageUnpacker<SettlementAdviceResponse>(data,onFail)  {
    /**
     * Every getValue sits behind a containsKey check, because getValue throws
     * NoSuchElementException for an absent key. The with block lets both calls run directly on
     * elementMap. Keys 0, 7, 11, 12, 29, 39, 50, 74 to 77, 81, 86 to 90 must also pass isNumeric.
     * Keys 41, 42, 59, 63, 64, 97, 109, 110 and 128 are wrapped as soon as they are present,
     * whatever their content.
     */
    override fun toMessageObject(elementMap: Map<Int, String>): SettlementAdviceResponse = with(elementMap) {
        // Element 0 is stored as the Int from Mti.toInt, not as an Mti. Element 29 goes through
        // String.toInt before ReconciliationIndicator sees it, so a value such as "001" that
        // passes the check arrives as 1, and toInt runs only after isNumeric has accepted the
        // text. Element 63 is run through decodedDe63 before it is wrapped. Elements 64 and 128
        // both become MessageAuthenticationCode but fill separate properties.
        SettlementAdviceResponse(
            mti = if ( containsKey(0) && getValue(0).isNumeric(4)) Mti(getValue(0)).toInt() else null,
            transmissionDateTime = if (containsKey(7) && getValue(7).isNumeric(10)) TransmissionDateTime(getValue(7)) else null,
            stan = if (containsKey(11) && getValue(11).isNumeric(6)) Stan(getValue(11)) else null,
            transactionDateTime = if (containsKey(12) && getValue(12).isNumeric(12)) LocalTransactionDateTime(getValue(12)) else null,
            reconciliationIndicator = if (containsKey(29) && getValue(29).isNumeric(3)) ReconciliationIndicator(getValue(29).toInt()) else null,
            responseCode = if (containsKey(39) && getValue(39).isNumeric(3)) ResponseCode(getValue(39)) else null,
            terminalId = if (containsKey(41)) TerminalId(getValue(41)) else null,
            cardAcquiredId = if (containsKey(42)) CardAcquiredId(getValue(42)) else null,
            reconciliationCurrencyCode = if (containsKey(50) && getValue(50).isNumeric(3)) ReconciliationCurrencyCode(getValue(50)) else null,
            transportData = if (containsKey(59)) TransportData(getValue(59)) else null,
            termAppISOPrivateData = if (containsKey(63)) TermAppISOPrivateData(decodedDe63(getValue(63))) else null,
            messageAuthenticationCode = if (containsKey(64)) MessageAuthenticationCode(getValue(64)) else null,
            creditsNumber = if ((containsKey(74) && getValue(74).isNumeric(10))) CreditsNumber(getValue(74)) else null,
            creditsReversalNumberCode = if ((containsKey(75) && getValue(75).isNumeric(10))) CreditsReversalNumberCode(getValue(75)) else null,
            debitsNumber = if (containsKey(76) && getValue(76).isNumeric(10)) DebitsNumber(getValue(76)) else null,
            debitsReversalNumber = if (containsKey(77) && getValue(77).isNumeric(10)) DebitsReversalNumber(getValue(77)) else null,
            authorizationsNumber = if (containsKey(81) && getValue(81).isNumeric(10)) AuthorizationsNumber(getValue(81)) else null,
            creditsAmount = if (containsKey(86) && getValue(86).isNumeric(16)) CreditsAmount(getValue(86)) else null,
            creditsReversalAmount = if (containsKey(87) && getValue(87).isNumeric(16)) CreditsReversalAmount(getValue(87)) else null,
            debitsAmount = if (containsKey(88) && getValue(88).isNumeric(16)) DebitsAmount(getValue(88)) else null,
            debitsReversalAmount = if (containsKey(89) && getValue(89).isNumeric(16)) DebitsReversalAmount(getValue(89)) else null,
            authorizationsReversalNumber = if (containsKey(90) && getValue(90).isNumeric(10)) AuthorizationsReversalNumber(getValue(90)) else null,
            amountNetReconciliation = if (containsKey(97)) AmountNetReconciliation(getValue(97)) else null,
            creditsFeeAmounts = if (containsKey(109)) CreditsFeeAmounts(getValue(109)) else null,
            debitsFeeAmounts = if (containsKey(110)) DebitsFeeAmounts(getValue(110)) else null,
            messageAuthenticationCode128 = if (containsKey(128)) MessageAuthenticationCode(getValue(128)) else null
        )
    }
}
