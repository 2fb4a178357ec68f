/*
 * Turns the field map of a decoded cash response into a `CashResponse`. The base `MessageUnpacker`
 * receives the raw bytes and the `onFail` callback, and calls `toMessageObject` with a map from
 * ISO field number to its text value; this class supplies only that last step. Each field found in
 * the map is wrapped in its typed field class and each absent field becomes null, so the result
 * carries only the fields the host actually sent among those read here. No value is checked for
 * format before wrapping, so whatever text the map holds goes straight to the field constructors.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.CashResponse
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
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
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * `onFail` is overridden as a property so that the callback given here is the one the base class
 * sees; `data` is only handed on to the base constructor.
 */
internal class CashMessageUnpacker(data: ByteArray, override val onFail: (String) -> Unit) : MessageUnpacker<CashResponse>(data, onFail) {
  /**
   * Every lookup is guarded by `containsKey` before `getValue`, so a missing field yields null
   * instead of the `NoSuchElementException` that `getValue` throws for an absent key. Keys that
   * are not read below, such as 1, 24 or 127, are ignored even when present.
   */
  override fun toMessageObject(elementMap: Map<Int, String>): CashResponse {
    // The MTI is stored as the Int returned by `Mti.toInt()`, not as the `Mti` wrapper itself.
    val mti = if (elementMap.containsKey(0)) Mti(elementMap.getValue(0)).toInt() else null
    val primaryAccountNumber =
      if (elementMap.containsKey(2)) PrimaryAccountNumber(elementMap.getValue(2)) else null
    // The processing code goes through the `toProcessingCode` extension on String rather than a
    // field constructor.
    val processingCode =
      if (elementMap.containsKey(3)) elementMap.getValue(3).toProcessingCode() else null
    val amount = if (elementMap.containsKey(4)) Amount(elementMap.getValue(4)) else null
    val amountReconciliation =
      if (elementMap.containsKey(5)) AmountReconciliation(elementMap.getValue(5)) else null
    val transmissionDateTime =
      if (elementMap.containsKey(7)) TransmissionDateTime(elementMap.getValue(7)) else null
    val conversionRateReconciliation =
      if (elementMap.containsKey(9)) ConversionRateReconciliation(elementMap.getValue(9)) else null
    val systemTraceAuditNumber =
      if (elementMap.containsKey(11)) Stan(elementMap.getValue(11)) else null
    val localTransactionDateTime =
      if (elementMap.containsKey(12)) LocalTransactionDateTime(elementMap.getValue(12)) else null
    val expiryDate = if (elementMap.containsKey(14)) ExpiryDate(elementMap.getValue(14)) else null
    val dateConversion =
      if (elementMap.containsKey(16)) DateConversion(elementMap.getValue(16)) else null
    val posDataCode = if (elementMap.containsKey(22)) PosDataCode(elementMap.getValue(22)) else null
    val panSequenceNumber =
      if (elementMap.containsKey(23)) PanSequenceNumber(elementMap.getValue(23)) else null
    val reconciliationDate =
      if (elementMap.containsKey(28)) ReconciliationDate(elementMap.getValue(28)) else null
    val acquiringInstitutionIDCode =
      if (elementMap.containsKey(32)) AcquiringInstitutionIDCode(elementMap.getValue(32)) else null
    // Field 35 holds raw track 2 data; it is parsed as a mag stripe and wrapped as a PDU field
    val track2 =
      if (elementMap.containsKey(35)) RawMagStripe(null, elementMap.getValue(35), null).track2?.let { Track2(it) } else null
    val retrivalReferenceNumber =
      if (elementMap.containsKey(37)) RetrievalRefNumber(elementMap.getValue(37)) else null
    val approvalCode = if (elementMap.containsKey(38)) ApprovalCode(elementMap.getValue(38)) else null
    // The response code is wrapped without any check, whereas the change-PIN unpacker first
    // requires it to pass `isNumeric(3)`.
    val responseCode = if (elementMap.containsKey(39)) ResponseCode(elementMap.getValue(39)) else null
    val serviceCode = if (elementMap.containsKey(40)) ServiceCode(elementMap.getValue(40)) else null
    val terminalId = if (elementMap.containsKey(41)) TerminalId(elementMap.getValue(41)) else null
    val cardAcquiredId =
      if (elementMap.containsKey(42)) CardAcquiredId(elementMap.getValue(42)) else null
    val additionalResponseData =
      if (elementMap.containsKey(44)) AdditionalResponseData(elementMap.getValue(44)) else null
    val amountsFee = if (elementMap.containsKey(46)) AmountsFee(elementMap.getValue(46)) else null
    val transactionCurrencyCode =
      if (elementMap.containsKey(49)) TransactionCurrencyCode(elementMap.getValue(49)) else null
    val reconciliationCurrencyCode =
      if (elementMap.containsKey(50)) ReconciliationCurrencyCode(elementMap.getValue(50)) else null
    val additionalAmounts =
      if (elementMap.containsKey(54)) AdditionalAmounts(elementMap.getValue(54)) else null
    // Field 55 arrives as hex text and is turned into bytes with `hexToByteArray` before wrapping,
    // so `IccData` holds binary data; for example "9F02" becomes the two bytes 0x9F and 0x02.
    val iccData = if (elementMap.containsKey(55)) IccData(elementMap.getValue(55).hexToByteArray()) else null
    // Field 60 is read before field 59 here; each lookup is independent, so the order of these
    // lines does not change the result, and only the argument order in the constructor call
    // matters.
    val originalData = if (elementMap.containsKey(60)) OriginalData(elementMap.getValue(60)) else null
    val transportData = if (elementMap.containsKey(59)) TransportData(elementMap.getValue(59)) else null
    // Field 63 is first passed through `decodedDe63`, and only that result, not the raw map text,
    // is wrapped as `TermAppISOPrivateData`.
    val termAppIsoPrivateData =
      if (elementMap.containsKey(63)) TermAppISOPrivateData(decodedDe63(elementMap.getValue(63))) else null
    val messageAuthenticationCode =
      if (elementMap.containsKey(64)) MessageAuthenticationCode(elementMap.getValue(64)) else null
    val extendPaymentData =
      if (elementMap.containsKey(67)) ExtendPaymentData(elementMap.getValue(67)) else null
    val payee = if (elementMap.containsKey(98)) Payee(elementMap.getValue(98)) else null
    val receivingInstitutionIDCode =
      if (elementMap.containsKey(100)) ReceivingInstitutionIDCode(elementMap.getValue(100)) else null
    val accountIdentificationOne =
      if (elementMap.containsKey(102)) AccountIdentificationOne(elementMap.getValue(102)) else null
    val accountIdentificationTwo =
      if (elementMap.containsKey(103)) AccountIdentificationTwo(elementMap.getValue(103)) else null
    val transactionDescription =
      if (elementMap.containsKey(104)) TransactionDescription(elementMap.getValue(104)) else null
    val receiptData = if (elementMap.containsKey(123)) ReceiptData(elementMap.getValue(123)) else null
    val displayData = if (elementMap.containsKey(124)) DisplayData(elementMap.getValue(124)) else null
    // Field 128 uses the same `MessageAuthenticationCode` type as field 64, held in a separate
    // variable so that both can be carried at once.
    val messageAuthenticationCodeTwo =
      if (elementMap.containsKey(128)) MessageAuthenticationCode(elementMap.getValue(128)) else null

    // `CashResponse` is built positionally, so each argument must stay in the slot matching its
    // parameter; swapping two arguments of the same type would still compile. The two literal null
    // arguments fill slots that this unpacker never takes from the map, so those values are null
    // whatever the host sent.
    return CashResponse(
      mti,
      primaryAccountNumber,
      processingCode,
      amount,
      amountReconciliation,
      transmissionDateTime,
      conversionRateReconciliation,
      systemTraceAuditNumber,
      localTransactionDateTime,
      expiryDate,
      dateConversion,
      posDataCode,
      panSequenceNumber,
      reconciliationDate,
      acquiringInstitutionIDCode,
      track2,
      retrivalReferenceNumber,
      approvalCode,
      responseCode,
      serviceCode,
      terminalId,
      cardAcquiredId,
      additionalResponseData,
      amountsFee,
      null,
      transactionCurrencyCode,
      reconciliationCurrencyCode,
      additionalAmounts,
      iccData,
      originalData,
      null,
      transportData,
      termAppIsoPrivateData,
      messageAuthenticationCode,
      extendPaymentData,
      payee,
      receivingInstitutionIDCode,
      accountIdentificationOne,
      accountIdentificationTwo,
      transactionDescription,
      receiptData,
      displayData,
      messageAuthenticationCodeTwo
    )
  }
}
