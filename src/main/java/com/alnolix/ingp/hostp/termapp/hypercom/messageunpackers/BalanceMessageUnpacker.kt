/*
 * Turns a map of numbered message elements, each held as a string, into a BalanceResponse by
 * wrapping each element in its field type. The whole conversion is one expression in
 * toMessageObject. For every element number it checks that the key is present and, for many
 * elements, that the string passes a numeric length check or a date check. If a check fails, only
 * that property is set to null, so one bad element does not discard the rest. The raw bytes and
 * the onFail callback go to the MessageUnpacker constructor, and element 63 goes through
 * decodedDe63 before it is wrapped.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.BalanceResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalResponseData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.DisplayData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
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
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.isNumeric
import com.alnolix.ingp.types.isYyMm
import com.alnolix.ingp.types.isYyMmDd
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * Callers supply the raw message bytes and a failure callback; both are passed straight to the
 * MessageUnpacker constructor, and onFail is also redeclared here as an overriding property.
 */
class BalanceMessageUnpacker(
        data: ByteArray,
        override val onFail: (failureMessage: String) -> Unit
) :
        MessageUnpacker<BalanceResponse>(data, onFail) {

    /**
     * Each property follows one pattern: containsKey guards the lookup, and the safe call compared
     * with == true turns a missing value into false, so getValue inside the branch cannot throw
     * for an absent key. The length argument to isNumeric differs per element, for example 4 for
     * the MTI and 12 for the amount, so changing a field's width means changing that argument
     * here.
     */
    override fun toMessageObject(
            elementMap: Map<Int, String>
    ): BalanceResponse =
            BalanceResponse(
                    mti = if (
                            elementMap.containsKey(0) &&
                            elementMap[0]?.isNumeric(4) == true
                    ) {
                        // The MTI is parsed through Mti and stored as an Int rather than as the
                        // digit string.
                        Mti(elementMap.getValue(0)).toInt()
                    } else null,
                    pan = if (
                            elementMap.containsKey(2) &&
                            elementMap[2]?.isNumeric() == true
                    ) {
                        // isNumeric is called here without a length argument, unlike the
                        // fixed-width elements, so the PAN has no length set at this point.
                        PrimaryAccountNumber(elementMap.getValue(2))
                    } else null,
                    processingCode = if (
                            elementMap.containsKey(3) &&
                            elementMap[3]?.isNumeric(6) == true
                    ) {
                        // The processing code is converted with the toProcessingCode extension
                        // rather than a constructor, after passing isNumeric(6).
                        elementMap.getValue(3).toProcessingCode()
                    } else null,
                    amount = if (
                            elementMap.containsKey(4) &&
                            elementMap[4]?.isNumeric(12) == true
                    ) {
                        Amount(elementMap.getValue(4))
                    } else null,
                    amountReconciliation = if (
                            elementMap.containsKey(5) &&
                            elementMap[5]?.isNumeric(12) == true
                    ) {
                        AmountReconciliation(elementMap.getValue(5))
                    } else null,
                    transmissionDateTime = if (
                            elementMap.containsKey(7) &&
                            elementMap[7]?.isNumeric(10) == true
                    ) {
                        // Elements 7 and 12 both carry date-time strings but are checked with
                        // different lengths, 10 and 12.
                        TransmissionDateTime(elementMap.getValue(7))
                    } else null,
                    conversionRateReconciliation =
                    if (
                            elementMap.containsKey(9) &&
                            elementMap[9]?.isNumeric(8) == true
                    ) {
                        // The reconciliation conversion rate must pass isNumeric(8) before it is
                        // wrapped.
                        ConversionRateReconciliation(
                                elementMap.getValue(9)
                        )
                    } else null,
                    stan = if (
                            elementMap.containsKey(11) &&
                            elementMap[11]?.isNumeric(6) == true
                    ) {
                        Stan(elementMap.getValue(11))
                    } else null,
                    localTransactionDateTime = if (
                            elementMap.containsKey(12) &&
                            elementMap[12]?.isNumeric(12) == true
                    ) {
                        LocalTransactionDateTime(elementMap.getValue(12))
                    } else null,
                    expiryDate = if (
                            elementMap.containsKey(14) &&
                            elementMap[14]?.isNumeric(4) == true &&
                            elementMap[14]?.isYyMm() == true
                    ) {
                        // The expiry date must pass both isNumeric(4) and isYyMm; a value of the
                        // right numeric form that fails isYyMm still leaves expiryDate null even
                        // though element 14 is present.
                        ExpiryDate(elementMap.getValue(14))
                    } else null,
                    dateConversion = if (
                            elementMap.containsKey(16) &&
                            elementMap[16]?.isNumeric(4) == true
                    ) {
                        DateConversion(elementMap.getValue(16))
                    } else null,
                    posDataCode = if (elementMap.containsKey(22)) {
                        // Only presence is checked for element 22, and the string goes to
                        // PosDataCode exactly as received.
                        PosDataCode(elementMap.getValue(22))
                    } else null,
                    panSequenceNumber = if (
                            elementMap.containsKey(23) &&
                            elementMap[23]?.isNumeric(3) == true
                    ) {
                        // A PAN sequence number that fails isNumeric(3) is dropped without any
                        // error, and the property becomes null.
                        PanSequenceNumber(elementMap.getValue(23))
                    } else null,
                    reconciliationDate = if (
                            elementMap.containsKey(28) &&
                            elementMap[28]?.isNumeric(6) == true &&
                            elementMap[28]?.isYyMmDd() == true
                    ) {
                        // Uses the same double check as the expiry date, but with length 6 and
                        // isYyMmDd.
                        ReconciliationDate(elementMap.getValue(28))
                    } else null,
                    acquiringInstitutionIDCode =
                    if (elementMap.containsKey(32) &&
                            elementMap[32]?.isNumeric() == true) {
                        // Institution codes, here element 32 and element 100 below, use isNumeric
                        // with no length argument.
                        AcquiringInstitutionIDCode(
                                elementMap.getValue(32)
                        )
                    } else null,
                    track2 =
                    if (elementMap.containsKey(35)) {
                        // Element 35 is parsed by building a RawMagStripe with only its middle
                        // argument set. If the resulting track2 is null, the track2 property stays
                        // null even though the element was present.
                        RawMagStripe(null, elementMap.getValue(35), null).track2?.let { Track2(it) }
                    } else null,
                    retrievalRefNumber =
                    if (elementMap.containsKey(37)) {
                        // Several elements from here on, such as 37, 38, 41, 42, 44, 46, 49 and
                        // 54, are checked only for presence; any format rules for them rest with
                        // their wrapper types.
                        RetrievalRefNumber(elementMap.getValue(37))
                    } else null,
                    approvalCode = if (elementMap.containsKey(38)) {
                        ApprovalCode(elementMap.getValue(38))
                    } else null,
                    responseCode = if (
                            elementMap.containsKey(39) &&
                            elementMap[39]?.isNumeric(3) == true
                    ) {
                        // The response code must pass isNumeric(3); a value that fails becomes
                        // null rather than raising an error.
                        ResponseCode(elementMap.getValue(39))
                    } else null,
                    serviceCode = if (
                            elementMap.containsKey(40) &&
                            elementMap[40]?.isNumeric(3) == true
                    ) {
                        ServiceCode(elementMap.getValue(40))
                    } else null,
                    tid = if (elementMap.containsKey(41)) {
                        TerminalId(elementMap.getValue(41))
                    } else null,
                    cardAcquiredId = if (elementMap.containsKey(42)) {
                        CardAcquiredId(elementMap.getValue(42))
                    } else null,
                    additionalResponseData = if (elementMap.containsKey(44)) {
                        AdditionalResponseData(elementMap.getValue(44))
                    } else null,
                    amountsFee = if (elementMap.containsKey(46)) {
                        AmountsFee(elementMap.getValue(46))
                    } else null,
                    transactionCurrencyCode = if (elementMap.containsKey(49)) {
                        // The transaction currency code has no length check, unlike the
                        // reconciliation currency code in element 50, which must pass
                        // isNumeric(3).
                        TransactionCurrencyCode(elementMap.getValue(49))
                    } else null,
                    reconciliationCurrencyCode =
                    if (elementMap.containsKey(50) &&
                            elementMap[50]?.isNumeric(3) == true) {
                        ReconciliationCurrencyCode(
                                elementMap.getValue(50)
                        )
                    } else null,
                    additionalAmounts = if (elementMap.containsKey(54)) {
                        AdditionalAmounts(elementMap.getValue(54))
                    } else null,
                    iccData = if (elementMap.containsKey(55)) {
                        // Element 55 arrives as a hex string and is turned into bytes with
                        // hexToByteArray before wrapping, so IccData holds bytes, not text.
                        IccData(
                                elementMap.getValue(55).hexToByteArray()
                        )
                    } else null,
                    originalData = if (elementMap.containsKey(60)) {
                        // Because every argument is named, element 60 can appear before 59 here
                        // without changing which property each value lands in.
                        OriginalData(elementMap.getValue(60))
                    } else null,
                    transportData = if (elementMap.containsKey(59)) {
                        TransportData(elementMap.getValue(59))
                    } else null,
                    termAppISOPrivateData = if (elementMap.containsKey(63)) {
                        // Element 63 is passed through decodedDe63 first, so TermAppISOPrivateData
                        // receives the decoded form, not the raw element string.
                        TermAppISOPrivateData(decodedDe63(elementMap.getValue(63)))
                    } else null,
                    messageAuthenticationCode = if (elementMap.containsKey(64)) {
                        MessageAuthenticationCode(elementMap.getValue(64))
                    } else null,
                    extendPaymentData = if (elementMap.containsKey(67) &&
                            elementMap[67]?.isNumeric(2) == true) {
                        // Extended payment data must pass isNumeric(2).
                        ExtendPaymentData(elementMap.getValue(67))
                    } else null,
                    payee = if (elementMap.containsKey(98)) {
                        Payee(elementMap.getValue(98))
                    } else null,
                    receivingInstitutionIDCode =
                    if (elementMap.containsKey(100) &&
                            elementMap[100]?.isNumeric() == true) {
                        // The receiving institution code gets the same length-free numeric check
                        // as element 32.
                        ReceivingInstitutionIDCode(
                                elementMap.getValue(100)
                        )
                    } else null,
                    accountIdentificationOne = if (elementMap.containsKey(102)) {
                        AccountIdentificationOne(elementMap.getValue(102))
                    } else null,
                    accountIdentificationTwo = if (elementMap.containsKey(103)) {
                        AccountIdentificationTwo(elementMap.getValue(103))
                    } else null,
                    transactionDescription =
                    if (elementMap.containsKey(104)) {
                        TransactionDescription(elementMap.getValue(104))
                    } else null,
                    receiptData = if (elementMap.containsKey(123)) {
                        // Receipt and display data, elements 123 and 124, are wrapped verbatim.
                        ReceiptData(elementMap.getValue(123))
                    } else null,
                    displayData = if (elementMap.containsKey(124)) {
                        DisplayData(elementMap.getValue(124))
                    } else null,
                    messageAuthenticationCode128 = if (elementMap.containsKey(128)) {
                        // Element 128 is wrapped in the same MessageAuthenticationCode type as
                        // element 64 but stored in a separate property, so both values can be
                        // present at once.
                        MessageAuthenticationCode(elementMap.getValue(128))
                    } else null
            )
}
