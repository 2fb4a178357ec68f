/*
 * Builds a PreAuthCompResponse from the field map of an unpacked message in the same way as
 * MotoMessageUnpacker, over a wider set of fields reaching 0x80 (field 128). The raw bytes and
 * failure callback go to the shared MessageUnpacker base, and only toMessageObject is supplied
 * here. Each field is looked up, optionally checked for format and wrapped in its field type, and
 * a missing or failing field becomes null. A few fields get extra decoding. The track 2 value is
 * parsed through RawMagStripe, ICC data is converted from hex to bytes, and field 0x3f goes
 * through decodedDe63 before wrapping.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.PreAuthCompResponse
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
 * As in MotoMessageUnpacker, onFail is both overridden as a property and passed to the base, while
 * data is handed to the base without being stored on this class. The type argument
 * PreAuthCompResponse fixes what toMessageObject must return.
 */
class PreAuthCompMessageUnpacker(
        data: ByteArray,
        override val onFail: (String) -> Unit) : MessageUnpacker<PreAuthCompResponse>(data, onFail)
{

    /**
     * Keys are field numbers in hex: 0x0e is 14, 0x1c is 28, 0x3f is 63, 0x43 is 67, 0x7b is 123
     * and 0x80 is 128. containsKey guards every getValue, which would otherwise throw on a missing
     * key. The constructor arguments are named, so their order has no effect; originalData (0x3c,
     * field 60) is listed before transportData (0x3b, field 59). Keys present in the map but not
     * named here are dropped.
     */
    override fun toMessageObject(elementMap: Map<Int, String>): PreAuthCompResponse
    {

        // Checks differ per field. Expiry date needs isNumeric(4) and isYyMm, and reconciliation
        // date needs isNumeric(6) and isYyMmDd, so a numeric value those date helpers reject still
        // gives null. Fields 0x20 and 0x64 use isNumeric with no count. Transaction currency code
        // 0x31 is not checked, while reconciliation currency code 0x32 must pass isNumeric(3).
        // Both 0x40 and 0x80 become a MessageAuthenticationCode, held in separate properties. ICC
        // data is decoded with hexToByteArray before wrapping, and any exception from that or from
        // decodedDe63 is not caught here.
        return PreAuthCompResponse(

                mti = if (elementMap.containsKey(0x00) && elementMap.getValue(0x00).isNumeric(4)) Mti(elementMap.getValue(0x00)).toInt() else null,
                pan = if (elementMap.containsKey(0x02) && elementMap.getValue(0x02).isNumeric())
                    PrimaryAccountNumber(elementMap.getValue(0x02))
                else
                    null,
                processingCode = if (elementMap.containsKey(0x03) && elementMap.getValue(0x03).isNumeric(6))
                    elementMap.getValue(0x03).toProcessingCode()
                else
                    null,
                amount = if (elementMap.containsKey(0x04) && elementMap.getValue(0x04).isNumeric(12))
                    Amount(elementMap.getValue(0x04))
                else
                    null,
                amountReconciliation = if (elementMap.containsKey(0x05) && elementMap.getValue(0x05).isNumeric(12))
                    AmountReconciliation(elementMap.getValue(0x05))
                else
                    null,
                transmissionDateTime = if (elementMap.containsKey(0x07) && elementMap.getValue(0x07).isNumeric(10))
                    TransmissionDateTime(elementMap.getValue(0x07))
                else
                    null,
                conversionRateReconciliation = if (elementMap.containsKey(0x09) && elementMap.getValue(0x09).isNumeric(8))
                    ConversionRateReconciliation(elementMap.getValue(0x09))
                else
                    null,
                stan = if (elementMap.containsKey(0x0b) && elementMap.getValue(0x0b).isNumeric(6))
                    Stan(elementMap.getValue(0x0b))
                else
                    null,
                localTransactionDateTime = if (elementMap.containsKey(0x0c) && elementMap.getValue(0x0c).isNumeric(12))
                    LocalTransactionDateTime(elementMap.getValue(0x0c))
                else
                    null,
                expiryDate = if (elementMap.containsKey(0x0e) && elementMap.getValue(0x0e).isNumeric(4) && elementMap.getValue(0x0e).isYyMm())
                    ExpiryDate(elementMap.getValue(0x0e))
                else
                    null,
                dateConversion = if (elementMap.containsKey(0x10) && elementMap.getValue(0x10).isNumeric(4))
                    DateConversion(elementMap.getValue(0x10))
                else
                    null,
                posDataCode = if (elementMap.containsKey(0x16))
                    PosDataCode(elementMap.getValue(0x16))
                else
                    null,
                panSequenceNumber = if (elementMap.containsKey(0x17) && elementMap.getValue(0x17).isNumeric(3))
                    PanSequenceNumber(elementMap.getValue(0x17))
                else
                    null,
                reconciliationDate = if (elementMap.containsKey(0x1c) && elementMap.getValue(0x1c).isNumeric(6) && elementMap.getValue(0x1c).isYyMmDd())
                    ReconciliationDate(elementMap.getValue(0x1c))
                else
                    null,
                acquiringInstitutionIDCode = if (elementMap.containsKey(0x20) && elementMap.getValue(0x20).isNumeric())
                    AcquiringInstitutionIDCode(elementMap.getValue(0x20))
                else
                    null,
                track2 = if (elementMap.containsKey(0x23))
                    RawMagStripe(null, elementMap.getValue(0x23), null).track2?.let {
                        // Field 0x23 (35) is passed to RawMagStripe as its second argument, with
                        // null for the first and third, and only the resulting track2 is used.
                        // When track2 is null, the ?. call skips this constructor, so track2 stays
                        // null even though the field was present. No format check is made on the
                        // raw value before it is parsed.
                        Track2(it)
                    }
                else
                    null,
                retrievalRefNumber = if (elementMap.containsKey(0x25))
                    RetrievalRefNumber(elementMap.getValue(0x25))
                else
                    null,
                approvalCode = if (elementMap.containsKey(0x26))
                    ApprovalCode(elementMap.getValue(0x26))
                else
                    null,
                responseCode = if (elementMap.containsKey(0x27) && elementMap.getValue(0x27).isNumeric(3))
                    ResponseCode(elementMap.getValue(0x27))
                else
                    null,
                serviceCode = if (elementMap.containsKey(0x28) && elementMap.getValue(0x28).isNumeric(3))
                    ServiceCode(elementMap.getValue(0x28))
                else
                    null,
                tid = if (elementMap.containsKey(0x29))
                    TerminalId(elementMap.getValue(0x29))
                else
                    null,
                cardAcquiredId = if (elementMap.containsKey(0x2a))
                    CardAcquiredId(elementMap.getValue(0x2a))
                else
                    null,
                additionalResponseData = if (elementMap.containsKey(0x2c))
                    AdditionalResponseData(elementMap.getValue(0x2c))
                else
                    null,
                amountsFee = if (elementMap.containsKey(0x2e))
                    AmountsFee(elementMap.getValue(0x2e))
                else
                    null,
                transactionCurrencyCode = if (elementMap.containsKey(0x31))
                    TransactionCurrencyCode(elementMap.getValue(0x31))
                else
                    null,
                reconciliationCurrencyCode = if (elementMap.containsKey(0x32) && elementMap.getValue(0x32).isNumeric(3))
                    ReconciliationCurrencyCode(elementMap.getValue(0x32))
                else
                    null,
                additionalAmounts = if (elementMap.containsKey(0x36))
                    AdditionalAmounts(elementMap.getValue(0x36))
                else
                    null,
                iccData = if (elementMap.containsKey(0x37))
                    IccData(elementMap.getValue(0x37).hexToByteArray())
                else
                    null,
                originalData = if (elementMap.containsKey(0x3c))
                    OriginalData(elementMap.getValue(0x3c))
                else
                    null,
                transportData = if (elementMap.containsKey(0x3b))
                    TransportData(elementMap.getValue(0x3b))
                else
                    null,
                termAppISOPrivateData = if (elementMap.containsKey(0x3f))
                    TermAppISOPrivateData(decodedDe63(elementMap.getValue(0x3f)))
                else
                    null,
                messageAuthenticationCode = if (elementMap.containsKey(0x40))
                    MessageAuthenticationCode(elementMap.getValue(0x40))
                else
                    null,
                extendPaymentData = if (elementMap.containsKey(0x43) && elementMap.getValue(0x43).isNumeric(2))
                    ExtendPaymentData(elementMap.getValue(0x43))
                else
                    null,
                payee = if (elementMap.containsKey(0x62))
                    Payee(elementMap.getValue(0x62))
                else
                    null,
                receivingInstitutionIDCode = if (elementMap.containsKey(0x64) && elementMap.getValue(0x64).isNumeric())
                    ReceivingInstitutionIDCode(elementMap.getValue(0x64))
                else
                    null,
                accountIdentificationOne = if (elementMap.containsKey(0x66))
                    AccountIdentificationOne(elementMap.getValue(0x66))
                else
                    null,
                accountIdentificationTwo = if (elementMap.containsKey(0x67))
                    AccountIdentificationTwo(elementMap.getValue(0x67))
                else
                    null,
                transactionDescription = if (elementMap.containsKey(0x68))
                    TransactionDescription(elementMap.getValue(0x68))
                else
                    null,
                receiptData = if (elementMap.containsKey(0x7b))
                    ReceiptData(elementMap.getValue(0x7b))
                else
                    null,
                displayData = if (elementMap.containsKey(0x7c))
                    DisplayData(elementMap.getValue(0x7c))
                else
                    null,
                messageAuthenticationCode128 = if (elementMap.containsKey(0x80))
                    MessageAuthenticationCode(elementMap.getValue(0x80))
                else
                    null
        )
    }
}
