/*
 * Provides three independent top-level helpers for building ISO 8583 messages. The first wraps a
 * typed data element value in the field class chosen by its data element number. The second turns
 * a numeric currency code into a java.util.Currency, falling back to the default locale's
 * currency. The third formats the current instant in UTC with the pattern held by
 * TransmissionDateTime. The functions keep no shared state, so they can be called in any order.
 */
package com.alnolix.ingp.hostp.termapp.util

import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOneField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwoField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmountsField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivateField
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliationField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFeeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLengthField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsReversalNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredIdField
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsAmountField
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsFeeAmountsField
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalAmountField
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalNumberCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsAmountField
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsFeeAmountsField
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalAmountField
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalNumberCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDateField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Field
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTimeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElementsField
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PayeeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDateField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicatorField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalReferenceNumberField
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformationField
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.StanField
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalIdField
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track1
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track1Field
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2Field
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCodeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescriptionField
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTimeField
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportDataField

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

/**
 * Picks the wrapper from value.fieldSpec.fieldNumber alone, then casts value to the type that
 * wrapper expects. The spec number and the runtime class must agree. A value whose spec says 4 but
 * whose class is not Amount fails the cast with a ClassCastException before any wrapper is built.
 * Any data element added to the message set needs its own branch here, or building it throws.
 */
fun createIso8583Field(value: Iso8583Value): Iso8583Field {
    // Only the numbers listed below are accepted, and each maps to exactly one wrapper class. For
    // example, a value whose spec number is 11 is cast to Stan and returned as StanField(value).
    return when (value.fieldSpec.fieldNumber) {
        // Each branch uses Kotlin's checked cast `as`, so a mismatched value throws at this point
        // instead of producing a wrongly typed field.
        2 -> PrimaryAccountNumberField(value as PrimaryAccountNumber)
        3 -> ProcessingCodeField(value as ProcessingCode)
        4 -> AmountField(value as Amount)
        7 -> TransmissionDateTimeField(value as TransmissionDateTime)
        11 -> StanField(value as Stan)
        12 -> LocalTransactionDateTimeField(value as LocalTransactionDateTime)
        14 -> ExpiryDateField(value as ExpiryDate)
        22 -> PosDataCodeField(value as PosDataCode)
        23 -> PanSequenceNumberField(value as PanSequenceNumber)
        24 -> FunctionCodeField(value as FunctionCode)
        25 -> MessageReasonCodeField(value as MessageReasonCode)
        27 -> ApprovalCodeLengthField(value as ApprovalCodeLength)
        28 -> ReconciliationDateField(value as ReconciliationDate)
        29 -> ReconciliationIndicatorField(value as ReconciliationIndicator)
        32 -> AcquiringInstitutionIDCodeField(value as AcquiringInstitutionIDCode)
        35 -> Track2Field(value as Track2)
        37 -> RetrievalReferenceNumberField(value as RetrievalRefNumber)
        38 -> ApprovalCodeField(value as ApprovalCode)
        39 -> ResponseCodeField(value as ResponseCode)
        40 -> ServiceCodeField(value as ServiceCode)
        41 -> TerminalIdField(value as TerminalId)
        42 -> CardAcquiredIdField(value as CardAcquiredId)
        45 -> Track1Field(value as Track1)
        46 -> AmountsFeeField(value as AmountsFee)
        48 -> AdditionalDataPrivateField(value as AdditionalDataPrivate)
        49 -> TransactionCurrencyCodeField(value as TransactionCurrencyCode)
        50 -> ReconciliationCurrencyCodeField(value as ReconciliationCurrencyCode)
        52 -> PinDataField(value as PinData)
        53 -> SecurityControlInformationField(value as SecurityControlInformation)
        54 -> AdditionalAmountsField(value as AdditionalAmounts)
        55 -> IccDataField(value as IccData)
        56 -> OriginalDataElementsField(value as OriginalDataElements)
        57 -> AdditionalDataField(value as AdditionalData)
        59 -> TransportDataField(value as TransportData)
        63 -> TermAppISOPrivateDataField(value as TermAppISOPrivateData)
        // Data elements 64 and 128 share one branch, so both numbers produce a
        // MessageAuthenticationCodeField from a MessageAuthenticationCode value.
        64, 128 -> MessageAuthenticationCodeField(value as MessageAuthenticationCode)
        67 -> ExtendPaymentDataField(value as ExtendPaymentData)
        74 -> CreditsNumberField(value as CreditsNumber)
        // Number 75 expects a value of type CreditsReversalNumberCode, and this branch wraps it in
        // CreditsReversalNumberField.
        75 -> CreditsReversalNumberField(value as CreditsReversalNumberCode)
        76 -> DebitsNumberField(value as DebitsNumber)
        // Number 77 expects a value of type DebitsReversalNumber, and this branch wraps it in
        // DebitsReversalNumberCodeField.
        77 -> DebitsReversalNumberCodeField(value as DebitsReversalNumber)
        81 -> AuthorizationsNumberField(value as AuthorizationsNumber)
        86 -> CreditsAmountField(value as CreditsAmount)
        87 -> CreditsReversalAmountField(value as CreditsReversalAmount)
        88 -> DebitsAmountField(value as DebitsAmount)
        89 -> DebitsReversalAmountField(value as DebitsReversalAmount)
        90 -> AuthorizationsReversalNumberField(value as AuthorizationsReversalNumber)
        96 -> KeyManagementDataField(value as KeyManagementData)
        97 -> AmountNetReconciliationField(value as AmountNetReconciliation)
        98 -> PayeeField(value as Payee)
        100 -> ReceivingInstitutionIDCodeField(value as ReceivingInstitutionIDCode)
        102 -> AccountIdentificationOneField(value as AccountIdentificationOne)
        103 -> AccountIdentificationTwoField(value as AccountIdentificationTwo)
        104 -> TransactionDescriptionField(value as TransactionDescription)
        109 -> CreditsFeeAmountsField(value as CreditsFeeAmounts)
        // Any number without a branch, such as 1, 5, 58 or 111, falls through to the else branch.
        // That branch throws IllegalArgumentException, and its message carries the offending
        // number.
        110 -> DebitsFeeAmountsField(value as DebitsFeeAmounts)
        else -> throw IllegalArgumentException("unknown data element ${value.fieldSpec.fieldNumber}")
    }
}

/**
 * Looks the numeric code up in the project's ISO 4217 table first and only uses the table's
 * alphabetic code to obtain the JDK Currency. If the table has no entry, it returns the currency
 * of the JVM's default locale, so an unknown code gives a locale-dependent result instead of an
 * error.
 */
fun getCurrency(numericCode: Int): Currency {
    // byCode returns a nullable entry. Because let is inline, the return inside the lambda exits
    // getCurrency itself, and the fallback below runs only when the lookup yields null. As a
    // worked case, if byCode(978) yields an entry whose alphabeticCode is "EUR", the function
    // returns Currency.getInstance("EUR").
    com.alnolix.ingp.types.iso4217.Currency.byCode(numericCode)?.let { currency ->
        return Currency.getInstance(currency.alphabeticCode)
    }
    // Currency.getInstance(Locale) throws IllegalArgumentException when the default locale has no
    // supported country, such as a language-only locale. On such a device an unknown numeric code
    // ends in an exception rather than a fallback.
    return Currency.getInstance(Locale.getDefault())
}

/**
 * Produces the timestamp string at call time from the system clock. The layout is fixed by
 * TransmissionDateTime.FORMAT_DATE, so changing that constant changes every value this returns.
 */
fun getTransmissionDateTime(): String {
    // Locale.US pins the formatting symbols, so the digits and any month or day names do not
    // follow the device's default locale. A new SimpleDateFormat is created on every call.
    // SimpleDateFormat holds mutable state while formatting, so a per-call instance means no
    // formatter is shared between callers on different threads.
    val dateFormat = SimpleDateFormat(TransmissionDateTime.FORMAT_DATE, Locale.US).apply {
        // Setting the zone to UTC makes the result independent of the device's time zone. For
        // example, the same instant formats to the same fields whether the default zone is UTC or
        // several hours away. The zone must be set before format is called, which apply guarantees
        // here.
        timeZone = TimeZone.getTimeZone("UTC")
    }

    // Calendar.getInstance().time is a Date holding the current instant. The calendar's own zone
    // and locale do not affect the output, because only the formatter's zone is used when the
    // instant is rendered.
    val currentTime = Calendar.getInstance().time

    // Returns the formatted text without further checks, so its length and content depend entirely
    // on the pattern in FORMAT_DATE.
    return dateFormat.format(currentTime)
}
