/*
 * Builds a ReversalAdviceResponse from a gateway reply that has already been split into a map of
 * data element numbers to string values. The raw bytes and the onFail callback go to the
 * MessageUnpacker base class, and toMessageObject is the override that turns the element map into
 * response fields. Each field is set only when its element key is present. Many fields must also
 * pass an isNumeric check with a length argument, or a date check, before they are wrapped in
 * their field type. Element 63 is decoded once more into sub data models before it is wrapped.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.ReversalAdviceResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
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
 * ReversalAdviceMessageUnpacker class takes a byte array response and unwraps the ReversalAdvice values from it,
 * creating a ReversalAdviceResponse object from the available values
 *
 * @param [data] full gateway response in byte array format
 * @param [onFail] act on unpacker fail
 *
 * @constructor created ReversalAdviceMessageUnpacker with received [data] value
 */
class ReversalAdviceMessageUnpacker(
    data: ByteArray,
    override val onFail: (String) -> Unit) :
    MessageUnpacker<ReversalAdviceResponse>(data, onFail) {

    /**
     * Creates ReversalAdviceResponse object and assigns the unwrapped element map values
     * to created object attributes
     * @param elementMap unwrapped data bitmap
     * @return response object with received data
     */
    override fun toMessageObject(elementMap: Map<Int, String>): ReversalAdviceResponse {

        // Every argument follows one pattern: containsKey runs first because Kotlin's Map.getValue
        // throws NoSuchElementException on a missing key. A value that is present but fails its
        // check becomes null instead of stopping the unpack, so one malformed element drops only
        // its own field.
        return ReversalAdviceResponse(
            mti = if (elementMap.containsKey(0) && elementMap.getValue(0).isNumeric(4)) {
                // Element 0 is the only field stored as a plain Int, converted through
                // Mti.toInt(), and it must first pass isNumeric(4).
                Mti(elementMap.getValue(0)).toInt()
            } else {
                null
            },
            pan = if (elementMap.containsKey(2) && elementMap.getValue(2).isNumeric()
            ) {
                // The PAN check calls isNumeric() with no length argument, unlike every other
                // checked element, so only the default rule of isNumeric limits its length.
                PrimaryAccountNumber(elementMap.getValue(2))
            } else {
                null
            },
            processingCode = if (elementMap.containsKey(3) && elementMap.getValue(3).isNumeric(6)
            ) {
                // Element 3 passes isNumeric(6) and is then turned into a processing code by the
                // toProcessingCode string extension, not by a constructor.
                elementMap.getValue(3).toProcessingCode()
            } else {
                null
            },
            amount = if (elementMap.containsKey(4) && elementMap.getValue(4).isNumeric(12)
            ) {
                // Elements 4 and 5 are both checked with isNumeric(12) before they are wrapped as
                // amounts.
                Amount(elementMap.getValue(4))
            } else {
                null
            },
            amountReconciliation = if (elementMap.containsKey(5) && elementMap.getValue(5).isNumeric(12)
            ) {
                AmountReconciliation(elementMap.getValue(5))
            } else {
                null
            },
            transmissionDateTime = if (elementMap.containsKey(7) && elementMap.getValue(7).isNumeric(10)
            ) {
                // Element 7 is checked with isNumeric(10), and element 9 below with isNumeric(8).
                TransmissionDateTime(elementMap.getValue(7))
            } else {
                null
            },
            conversionRateReconciliation = if (elementMap.containsKey(9) && elementMap.getValue(9).isNumeric(8)
            ) {
                ConversionRateReconciliation(elementMap.getValue(9))
            } else {
                null
            },
            stan = if (elementMap.containsKey(11) && elementMap.getValue(11).isNumeric(6)
            ) {
                // The STAN must pass isNumeric(6), and element 12 below uses isNumeric(12).
                Stan(elementMap.getValue(11))
            } else {
                null
            },
            localTransactionDateTime = if (elementMap.containsKey(12) && elementMap.getValue(12).isNumeric(12)
            ) {
                LocalTransactionDateTime(elementMap.getValue(12))
            } else {
                null
            },
            dateConversion = if (elementMap.containsKey(16) && elementMap.getValue(16).isNumeric(4)
            ) {
                // Element 16 uses isNumeric(4), and element 23 below uses isNumeric(3).
                DateConversion(elementMap.getValue(16))
            } else {
                null
            },
            panSequenceNumber = if (elementMap.containsKey(23) && elementMap.getValue(23).isNumeric(3)
            ) {
                PanSequenceNumber(elementMap.getValue(23))
            } else {
                null
            },
            reconciliationDate = if (elementMap.containsKey(28) && elementMap.getValue(28).isNumeric(6) &&
                elementMap.getValue(28).isYyMmDd()
            ) {
                // Element 28 needs both isNumeric(6) and isYyMmDd. Because && short-circuits,
                // isYyMmDd runs only on a value that already passed the numeric check.
                ReconciliationDate(elementMap.getValue(28))
            } else {
                null
            },
            retrievalRefNumber = if (elementMap.containsKey(37)) {
                // Element 37 has no content check, so any present value, including an empty
                // string, goes straight to RetrievalRefNumber.
                RetrievalRefNumber(elementMap.getValue(37))
            } else {
                null
            },
            responseCode = if (elementMap.containsKey(39) && elementMap.getValue(39).isNumeric(3)
            ) {
                // The response code must pass isNumeric(3). If it fails, responseCode is null, the
                // same as when element 39 is absent.
                ResponseCode(elementMap.getValue(39))
            } else {
                null
            },
            tid = if (elementMap.containsKey(41)) {
                // Elements 41 and 42 are wrapped without any content check once their key is
                // present.
                TerminalId(elementMap.getValue(41))
            } else {
                null
            },
            cardAcquiredId = if (elementMap.containsKey(42)) {
                CardAcquiredId((elementMap.getValue(42)))
            } else {
                null
            },
            amountsFee = if (elementMap.containsKey(46)) {
                // Element 46 is wrapped as soon as its key is present.
                AmountsFee(elementMap.getValue(46))
            } else {
                null
            },
            tcc = if (elementMap.containsKey(49)) {
                // Element 49 is wrapped without a numeric check, while element 50 below must pass
                // isNumeric(3) before ReconciliationCurrencyCode is built.
                TransactionCurrencyCode(elementMap.getValue(49))
            } else {
                null
            },
            reconciliationCurrencyCode = if (elementMap.containsKey(50)
                && elementMap.getValue(50).isNumeric(3)
            ) {
                ReconciliationCurrencyCode(elementMap.getValue(50))
            } else {
                null
            },
            additionalAmounts = if (elementMap.containsKey(54)) {
                // Elements 54 and 59 are wrapped as soon as their keys are present.
                AdditionalAmounts(elementMap.getValue(54))
            } else {
                null
            },
            transportData = if (elementMap.containsKey(59)) {
                TransportData(elementMap.getValue(59))
            } else {
                null
            },
            termAppISOPrivateData = if (elementMap.containsKey(63)) {
                // Element 63 is not wrapped directly. decodedDe63 first turns the raw string into
                // the list that TermAppISOPrivateData is built from.
                val subDataModelList = decodedDe63(elementMap.getValue(63))
                TermAppISOPrivateData(subDataModelList)
            } else {
                null
            },
            payee = if (elementMap.containsKey(98)) {
                // Elements 98, 102, 103 and 104 are wrapped without any content check.
                Payee(elementMap.getValue(98))
            } else {
                null
            },
            accountIdentificationOne = if (elementMap.containsKey(102)) {
                AccountIdentificationOne(elementMap.getValue(102))
            } else {
                null
            },
            accountIdentificationTwo = if (elementMap.containsKey(103)) {
                AccountIdentificationTwo(elementMap.getValue(103))
            } else {
                null
            },
            transactionDescription = if (elementMap.containsKey(104)) {
                TransactionDescription(elementMap.getValue(104))
            } else {
                null
            },
            messageAuthenticationCode128 = if (elementMap.containsKey(128)) {
                // Element 128 fills messageAuthenticationCode128. It is the last argument, so a
                // response whose map lacks key 128 ends with this field null.
                MessageAuthenticationCode(elementMap.getValue(128))
            } else {
                null
            }
        )
    }
}
