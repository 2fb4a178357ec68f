/*
 * Turns an element map parsed from a transaction advice message into a TransactionAdviceResponse,
 * covering elements from the MTI at 0 up to 128. The constructor passes the raw bytes and onFail
 * to MessageUnpacker, and toMessageObject maps each element number to one response property. A
 * property is set only when its key is present and, for some elements, when the value passes
 * isNumeric, plus isYyMmDd for element 28; otherwise it is null. Element 63 is the only value run
 * through decodedDe63 before wrapping. Element 23 fills cardSequenceNumber as a PanSequenceNumber,
 * and elements 64 and 128 both yield MessageAuthenticationCode values held in separate properties.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.TransactionAdviceResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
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
import com.alnolix.ingp.types.isNumeric
import com.alnolix.ingp.types.isYyMmDd

/**
 * onFail overrides the MessageUnpacker member and is also handed to its constructor.
 * toMessageObject below never calls it, so an invalid element is not reported from this class and
 * only leaves its property null.
 */
class TransactionAdviceMessageUnpacker(data: ByteArray, override val onFail: (String) -> Unit) :
    MessageUnpacker<TransactionAdviceResponse>(data, onFail) {
    /**
     * containsKey comes first in every condition because getValue throws NoSuchElementException
     * for an absent key, and && skips getValue then. Element 2 calls isNumeric with no argument,
     * unlike the fixed arguments for 0, 3, 4, 5, 7, 9, 11, 12, 16, 23, 39 and 50. For element 28,
     * isYyMmDd runs only on values that already passed isNumeric(6); a value passing the first but
     * failing the second still leaves reconciliationDate null. Elements 37, 38, 41, 42, 46, 49,
     * 54, 59, 63, 64, 98, 102, 103, 104 and 128 are wrapped without any content check.
     */
    override fun toMessageObject(elementMap: Map<Int, String>) = TransactionAdviceResponse(
        mti = if (elementMap.containsKey(0) && elementMap.getValue(0).isNumeric(4)) Mti(
            elementMap.getValue(0)
        ).toInt() else null,

        pan = if (elementMap.containsKey(2) && elementMap.getValue(
                2
            ).isNumeric()
        ) PrimaryAccountNumber(
            elementMap.getValue(2)
        ) else null,

        processingCode = if (elementMap.containsKey(3) && elementMap.getValue(
                3
            ).isNumeric(6)
        ) elementMap.getValue(3).toProcessingCode() else null,

        amount = if (elementMap.containsKey(4) && elementMap.getValue(4)
                .isNumeric(12)
        ) Amount(elementMap.getValue(4)) else null,

        amountReconciliation = if (elementMap.containsKey(5) && elementMap.getValue(
                5
            ).isNumeric(12)
        ) AmountReconciliation(
            elementMap.getValue(5)
        ) else null,

        transmissionDateTime = if (elementMap.containsKey(7) && elementMap.getValue(
                7
            ).isNumeric(10)
        ) TransmissionDateTime(
            elementMap.getValue(7)
        ) else null,

        conversionRateReconciliation = if (elementMap.containsKey(9) && elementMap.getValue(
                9
            ).isNumeric(8)
        ) ConversionRateReconciliation(
            elementMap.getValue(9)
        ) else null,

        stan = if (elementMap.containsKey(11) && elementMap.getValue(11)
                .isNumeric(6)
        ) Stan(elementMap.getValue(11)) else null,

        localTransactionDateTime = if (elementMap.containsKey(12) && elementMap.getValue(
                12
            ).isNumeric(12)
        ) LocalTransactionDateTime(
            elementMap.getValue(12)
        ) else null,

        dateConversion = if (elementMap.containsKey(16) && elementMap.getValue(
                16
            ).isNumeric(4)
        ) DateConversion(
            elementMap.getValue(16)
        ) else null,

        cardSequenceNumber = if (elementMap.containsKey(23) && elementMap.getValue(
                23
            ).isNumeric(3)
        ) PanSequenceNumber(
            elementMap.getValue(23)
        ) else null,

        reconciliationDate = if (elementMap.containsKey(28) && elementMap.getValue(
                28
            ).isNumeric(6) && elementMap.getValue(
                28
            ).isYyMmDd()
        )
        ReconciliationDate(
            elementMap.getValue(28)
        ) else null,

        retrievalRefNumber = if (elementMap.containsKey(37)) RetrievalRefNumber(
            elementMap.getValue(37)
        ) else null,

        approvalCode = if (elementMap.containsKey(38)) ApprovalCode(
            elementMap.getValue(38)
        ) else null,

        responseCode = if (elementMap.containsKey(39) && elementMap.getValue(
                39
            ).isNumeric(3)
        ) ResponseCode(
            elementMap.getValue(39)
        ) else null,

        tid = if (elementMap.containsKey(41)) TerminalId(
            elementMap.getValue(41)
        ) else null,

        cardAcquiredId = if (elementMap.containsKey(42)) CardAcquiredId(
            elementMap.getValue(42)
        ) else null,

        amountsFee = if (elementMap.containsKey(46)) AmountsFee(
            elementMap.getValue(46)
        ) else null,


        transactionCurrencyCode = if (elementMap.containsKey(49)) TransactionCurrencyCode(
            elementMap.getValue(49)
        ) else null,

        reconciliationCurrencyCode = if (elementMap.containsKey(50) && elementMap.getValue(
                50
            ).isNumeric(3)
        ) ReconciliationCurrencyCode(
            elementMap.getValue(50)
        ) else null,

        additionalAmounts = if (elementMap.containsKey(54)) AdditionalAmounts(
            elementMap.getValue(54)
        ) else null,

        transportData = if (elementMap.containsKey(59)) TransportData(
            elementMap.getValue(59)
        ) else null,

        termAppISOPrivateData = if (elementMap.containsKey(63)) TermAppISOPrivateData(
            decodedDe63(elementMap.getValue(63)) // DE 63 is decoded into a list of sub values
        ) else null,

        messageAuthenticationCode = if (elementMap.containsKey(64)) MessageAuthenticationCode(
            elementMap.getValue(64)
        ) else null,

        payee = if (elementMap.containsKey(98)) Payee(
            elementMap.getValue(98)
        ) else null,

        accountIdentificationOne = if (elementMap.containsKey(102)) AccountIdentificationOne(
            elementMap.getValue(102)
        ) else null,

        accountIdentificationTwo = if (elementMap.containsKey(103)) AccountIdentificationTwo(
            elementMap.getValue(103)
        ) else null,

        transactionDescription = if (elementMap.containsKey(104)) TransactionDescription(
            elementMap.getValue(104)
        ) else null,

        messageAuthenticationCode128 = if (elementMap.containsKey(128)) MessageAuthenticationCode(
            elementMap.getValue(128)
        ) else null
    )
}
