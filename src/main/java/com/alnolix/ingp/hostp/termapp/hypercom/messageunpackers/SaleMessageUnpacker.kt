/*
 * Converts a decoded sale response, given as a map from ISO 8583 data element number to its string
 * value, into a SaleResponse. The element map is supplied to toMessageObject by the
 * MessageUnpacker base class, which receives the raw bytes and onFail. Each element is read on its
 * own: if the key is present and its value passes the check for that element (a digit count, a
 * date shape, or none at all), it is wrapped in its field type. Otherwise that field is left null.
 * The blocks share no state, so their order does not matter.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.SaleResponse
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
 * Passes the raw message bytes and the failure callback to MessageUnpacker and overrides onFail
 * with the same lambda. The shown code never calls onFail, so a malformed element here gives a
 * null field rather than a failure report.
 */
class SaleMessageUnpacker(data: ByteArray, override val onFail: (String) -> Unit) :
    MessageUnpacker<SaleResponse>(data, onFail) {


    /**
     * Builds one nullable local per element, then passes them all by name to SaleResponse. A
     * missing or rejected element never throws here; it yields null, so callers must check each
     * field. Only a field-type constructor, hexToByteArray or decodedDe63 could throw on a value
     * that reaches it.
     */
    override fun toMessageObject(elementMap: Map<Int, String>): SaleResponse {

        // getValue is called only after containsKey succeeds, so it cannot throw for a missing
        // key. The MTI must pass the numeric check with length 4 before Mti converts it to an Int.
        val mti = if (elementMap.containsKey(0) &&
            elementMap.getValue(0).isNumeric(4)) {
            Mti(elementMap.getValue(0)).toInt()
        } else {
            null
        }

        // The PAN is only checked with isNumeric() and no length, so a digit string of any length
        // is accepted.
        val pan = if (elementMap.containsKey(2) &&
            elementMap.getValue(2).isNumeric()) {
            PrimaryAccountNumber(elementMap.getValue(2))
        } else {
            null
        }

        // The processing code is built by the toProcessingCode extension on the string, and only
        // after a numeric check with length 6.
        val processingCode = if (elementMap.containsKey(3) && elementMap.getValue(3).isNumeric(6)) {
            elementMap.getValue(3).toProcessingCode()
        } else {
            null
        }

        val amount = if (elementMap.containsKey(4) && elementMap.getValue(4).isNumeric(12)) {
            Amount(elementMap.getValue(4))
        } else {
            null
        }

        val amountReconciliation = if (elementMap.containsKey(5) &&
            elementMap.getValue(5).isNumeric(12)) {
            AmountReconciliation(elementMap.getValue(5))
        } else {
            null
        }

        // Element 7 needs a numeric check with length 10, while element 12 below uses length 12.
        // Each field type is paired with its own length.
        val transmissionDateTime =
            if (elementMap.containsKey(7) && elementMap.getValue(7).isNumeric(10)) {
                TransmissionDateTime(elementMap.getValue(7))
            } else {
                null
            }

        val conversionRate =
            if (elementMap.containsKey(9) && elementMap.getValue(9).isNumeric(8)) {
                ConversionRateReconciliation(elementMap.getValue(9))
            } else {
                null
            }

        val stan = if (elementMap.containsKey(11) && elementMap.getValue(11).isNumeric(6)) {
            Stan(elementMap.getValue(11))
        } else {
            null
        }
        val localTime =
            if (elementMap.containsKey(12) && elementMap.getValue(12).isNumeric(12)) {
                LocalTransactionDateTime(elementMap.getValue(12))
            } else {
                null
            }

        // Both the 4-digit numeric check and isYyMm must pass. A four-digit value that isYyMm
        // rejects still leaves the expiry date null.
        val expirationDate =
            if (elementMap.containsKey(14) && elementMap.getValue(14).isNumeric(4) &&
                elementMap.getValue(14).isYyMm()) {
                ExpiryDate(elementMap.getValue(14))
            } else {
                null
            }

        val dateConversion =
            if (elementMap.containsKey(16) && elementMap.getValue(16).isNumeric(4)) {
                DateConversion(elementMap.getValue(16))
            } else {
                null
            }

        // Element 22 has no format check, so any present value, even an empty one, reaches
        // PosDataCode.
        val posDataCode = if (elementMap.containsKey(22)) {
            PosDataCode(elementMap.getValue(22))
        } else {
            null
        }

        val cardSequenceNumber = if (elementMap.containsKey(23) &&
            elementMap.getValue(23).isNumeric(3)) {
            PanSequenceNumber(elementMap.getValue(23))
        } else {
            null
        }

        // Element 28 must be 6 digits and also pass isYyMmDd before it becomes a
        // ReconciliationDate.
        val reconciliationDate = if (elementMap.containsKey(28) &&
            elementMap.getValue(28).isNumeric(6) &&
            elementMap.getValue(28).isYyMmDd()) {
            ReconciliationDate(elementMap.getValue(28))
        } else {
            null
        }

        // Like the PAN, element 32 is checked with isNumeric() and no length argument.
        val acquiringInstitutionIdCode = if (elementMap.containsKey(32) &&
            elementMap.getValue(32).isNumeric()) {
            AcquiringInstitutionIDCode(elementMap.getValue(32))
        } else {
            null
        }

        // Element 35 is passed as the second argument of RawMagStripe, with the first and third
        // null. Track2 is created only if RawMagStripe exposes a non-null track2, so a present
        // element can still give a null field.
        val track2 = if (elementMap.containsKey(35)) {
            val rawMagStripe = RawMagStripe(null, elementMap.getValue(35), null)
            rawMagStripe.track2?.let { Track2(it) }
        } else {
            null
        }

        // Elements 37, 38, 41, 42, 44 and 46 below are wrapped with no content check. Only
        // presence decides whether they are set.
        val rrn = if (elementMap.containsKey(37)) {
            RetrievalRefNumber(elementMap.getValue(37))
        } else {
            null
        }

        val authorizationCode = if (elementMap.containsKey(38)) {
            ApprovalCode(elementMap.getValue(38))
        } else {
            null
        }

        // The response code is kept only if it passes the numeric check with length 3. A code with
        // letters becomes null here instead of reaching SaleResponse.
        val responseCode = if (elementMap.containsKey(39) &&
            elementMap.getValue(39).isNumeric(3)) {
            ResponseCode(elementMap.getValue(39))
        } else {
            null
        }

        val serviceCode = if (elementMap.containsKey(40) &&
            elementMap.getValue(40).isNumeric(3)) {
            ServiceCode(elementMap.getValue(40))
        } else {
            null
        }

        val terminalId = if (elementMap.containsKey(41)) {
            TerminalId(elementMap.getValue(41))
        } else {
            null
        }

        val cardAcquirerId = if (elementMap.containsKey(42)) {
            CardAcquiredId(elementMap.getValue(42))
        } else {
            null
        }

        val privateData1 = if (elementMap.containsKey(44)) {
            AdditionalResponseData(elementMap.getValue(44))
        } else {
            null
        }

        val amounts = if (elementMap.containsKey(46)) {
            AmountsFee(elementMap.getValue(46))
        } else {
            null
        }

        // Element 49 (transaction currency) is taken unchecked, while element 50 below must pass
        // the 3-digit numeric check. The two currency codes are validated differently.
        val transactionCurrencyCode = if (elementMap.containsKey(49)) {
            TransactionCurrencyCode(elementMap.getValue(49))
        } else {
            null
        }

        val holdingCurrenceCode = if (elementMap.containsKey(50) &&
            elementMap.getValue(50).isNumeric(3)) {
            ReconciliationCurrencyCode(elementMap.getValue(50))
        } else {
            null
        }

        val additionalAmounts = if (elementMap.containsKey(54)) {
            AdditionalAmounts(elementMap.getValue(54))
        } else {
            null
        }

        // Element 55 arrives as a hex string and is converted with hexToByteArray before IccData
        // wraps the bytes. No hex check precedes the call, so odd or non-hex input is handled
        // however hexToByteArray handles it.
        val emvData = if (elementMap.containsKey(55)) {
            IccData(hexToByteArray(elementMap.getValue(55)))
        } else {
            null
        }

        // The local variable names do not follow element numbers. Element 60 feeds OriginalData
        // and element 59 feeds TransportData; read them by the key in containsKey.
        val privateData54 = if (elementMap.containsKey(60)) {
            OriginalData(elementMap.getValue(60))
        } else {
            null
        }

        val privateData5t = if (elementMap.containsKey(59)) {
            TransportData(elementMap.getValue(59))
        } else {
            null
        }

        // Element 63 is first passed through the inherited decodedDe63, and TermAppISOPrivateData
        // receives that result rather than the raw string.
        val privateData56 = if (elementMap.containsKey(63)) {
            TermAppISOPrivateData(decodedDe63(elementMap.getValue(63)))
        } else {
            null
        }

        // Elements 64 and 128 both become MessageAuthenticationCode but are kept apart, in
        // messageAuthenticationCode and messageAuthenticationCode128. Either, both or neither may
        // be set.
        val mac = if (elementMap.containsKey(64)) {
            MessageAuthenticationCode(elementMap.getValue(64))
        } else {
            null
        }

        // Element 67 must pass the numeric check with length 2 before it becomes
        // ExtendPaymentData.
        val privateData57 = if (elementMap.containsKey(67) &&
            elementMap.getValue(67).isNumeric(2)) {
            ExtendPaymentData(elementMap.getValue(67))
        } else {
            null
        }

        val payeeName = if (elementMap.containsKey(98)) {
            Payee(elementMap.getValue(98))
        } else {
            null
        }

        // Element 100 is checked like element 32, with isNumeric() and no length.
        val receivingInstitutionIDCode = if (elementMap.containsKey(100) &&
            elementMap.getValue(100).isNumeric()) {
            ReceivingInstitutionIDCode(elementMap.getValue(100))
        } else {
            null
        }

        val accountId1 = if (elementMap.containsKey(102)) {
            AccountIdentificationOne(elementMap.getValue(102))
        } else {
            null
        }

        val accountId2 = if (elementMap.containsKey(103)) {
            AccountIdentificationTwo(elementMap.getValue(103))
        } else {
            null
        }

        val transactionDescription = if (elementMap.containsKey(104)) {
            TransactionDescription(elementMap.getValue(104))
        } else {
            null
        }

        // Element 123 goes only into ReceiptData, and element 124 into DisplayData. Neither has a
        // content check.
        val receiptData = if (elementMap.containsKey(123)) {
            ReceiptData(elementMap.getValue(123))
        } else {
            null
        }

        val displayData = if (elementMap.containsKey(124)) {
            DisplayData(elementMap.getValue(124))
        } else {
            null
        }

        val mac2 = if (elementMap.containsKey(128)) {
            MessageAuthenticationCode(elementMap.getValue(128))
        } else {
            null
        }

        // message is always null here. Element 123 is carried in receiptData.
        return SaleResponse(
            mti = mti,
            pan = pan,
            processingCode = processingCode,
            amount = amount,
            amountReconciliation = amountReconciliation,
            transmissionDateTime = transmissionDateTime,
            conversionRateReconciliation = conversionRate,
            stan = stan,
            localTransactionDateTime = localTime,
            expiryDate = expirationDate,
            dateConversion = dateConversion,
            posDataCode = posDataCode,
            panSequenceNumber = cardSequenceNumber,
            reconciliationDate = reconciliationDate,
            acquiringInstitutionIDCode = acquiringInstitutionIdCode,
            track2 = track2,
            retrievalRefNumber = rrn,
            approvalCode = authorizationCode,
            responseCode = responseCode,
            serviceCode = serviceCode,
            tid = terminalId,
            cardAcquiredId = cardAcquirerId,
            additionalResponseData = privateData1,
            amountsFee = amounts,
            transactionCurrencyCode = transactionCurrencyCode,
            reconciliationCurrencyCode = holdingCurrenceCode,
            additionalAmounts = additionalAmounts,
            iccData = emvData,
            originalData = privateData54,
            transportData = privateData5t,
            termAppISOPrivateData = privateData56,
            messageAuthenticationCode = mac,
            extendPaymentData = privateData57,
            payee = payeeName,
            receivingInstitutionIDCode = receivingInstitutionIDCode,
            accountIdentificationOne = accountId1,
            accountIdentificationTwo = accountId2,
            transactionDescription = transactionDescription,
            receiptData = receiptData,
            displayData = displayData,
            messageAuthenticationCode128 = mac2
        )
    }
}
