/*
 * Maps a batch Transaction onto typed ISO 8583 field values, one field number at a time, through
 * the getIsoType extension. The caller asks for each field number and gets back a wrapper object,
 * or null when that field should be left out of the message. Most fields wrap a nullable
 * transaction property, left-padding numeric text to a fixed width. Fields 2, 23, 35 and 55 depend
 * on entry mode and transaction type, and fields 11, 41, 48 and 54 are assembled by the private
 * helpers below. Each result is logged, with the card-sensitive fields masked.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583SubValue
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse60
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse61
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse62
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalInteractionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.util.Constants.EMV_TAG_IC_PANSN
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.types.padEnd
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.u8_ToByteArray
import com.alnolix.ingp.types.ber.DataObjects
import com.alnolix.ingp.types.ber.toBerDataObjects
import java.util.Formatter

/**
 * Returns the field value for one ISO 8583 field number, or null when the transaction lacks the
 * data, the case rules exclude it, or the number is not handled. Numbers with no branch, such as 5
 * or 13, fall through to null. padStart never truncates, so an input longer than the target width
 * is passed on at its full length.
 */
@Suppress("SpellCheckingInspection", "MagicNumber")
fun Transaction.getIsoType(field: Int): Iso8583Value? {
    val isoValue = when (field) {
        1 -> terminalInteraction?.let {
            TerminalInteractionCode(it)
        }

        // The PAN goes in field 2 only for manual entry. Field 35 returns null for exactly that
        // mode, so a transaction carrying both values fills one of the two fields, never both.
        2 -> pan?.let {
            when (entryMode) {
                EntryMode.MANUAL -> PrimaryAccountNumber(it.value)
                else -> null
            }
        }

        3 -> processingCode?.toProcessingCode()

        // The amount is zero-filled to 12 digits, for example 1500 becomes "000000001500".
        4 -> totalAmount?.let {
            Amount(
                it.value.toString().padStart(12, '0')
            )
        }

        7 -> transmissionDateTime?.let {
            TransmissionDateTime(it)
        }

        // Unlike most branches, field 11 has no null check and is always produced.
        11 -> Stan(buildStanValue(this))
        12 -> localTransactionDateTime?.let {
            LocalTransactionDateTime(it)
        }

        14 -> expirationDate?.let {
            ExpiryDate(it)
        }

        22 -> posDataCode?.let {
            PosDataCode(it)
        }

        // The PAN sequence number is zero-filled to 3 digits, for example 1 becomes "001". The
        // second let has no safe-call operator, so it runs even when the number is missing; every
        // branch then yields that null.
        23 -> {
            panSequenceNumber?.let { PanSequenceNumber(it.toString().padStart(3, '0')) }
                .let {
                    when (transactionType) {
                        TransactionType.VOID,
                        TransactionType.VOID_SALE,
                        TransactionType.VOID_ECO_SALE,
                        TransactionType.VOID_PURCHASE_WITH_CASHBACK,
                        TransactionType.VOID_MOTO,
                        TransactionType.VOID_CASH,
                        TransactionType.VOID_PREAUTH,
                        TransactionType.VOID_PRE_AUTH_COMP,
                        TransactionType.VOID_REFUND,
                        TransactionType.VOID_SWIPE_INTO_ECOCASH -> {
                            // Void types keep the sequence number only for chip or contactless
                            // entry, and drop it for every other entry mode.
                            when (entryMode) {
                                EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> it
                                else -> null
                            }
                        }

                        TransactionType.SALE,
                        TransactionType.ECO_SALE,
                        TransactionType.BALANCE_INQUIRY,
                        TransactionType.CASH,
                        TransactionType.PURCHASE_WITH_CASHBACK,
                        TransactionType.REFUND,
                        TransactionType.SWIPE_INTO_ECOCASH
                        -> if (iccData?.toBerDataObjects()?.isNotContainTagValue(EMV_TAG_IC_PANSN) == true) {
                            // The sequence number is dropped when the ICC data lacks the PAN
                            // sequence number tag or that tag is empty. When iccData is null the
                            // comparison is false, so the number is kept. Transaction types not
                            // listed in either group always keep it.
                            null
                        } else {
                            it
                        }

                        else -> it
                    }
                }
        }

        24 -> functionCode?.let { FunctionCode(it.toString()) }
        25 -> messageReasonCode?.let { MessageReasonCode(it.toString()) }
        27 -> approvalCode?.let { ApprovalCodeLength(it.toString()) }
        28 -> reconciliationDate?.let { ReconciliationDate(it) }
        29 -> batchNum?.let { ReconciliationIndicator(it) }
        // An empty acquiring institution code is treated the same as a missing one.
        32 -> acquiringInstitutionIDCode?.takeIf { it.isNotEmpty() }
            ?.let { AcquiringInstitutionIDCode(it) }

        // Track 2 is rebuilt from only the PAN and expiration date, with empty strings for the
        // other two constructor arguments. Manual entry gets no track data, which mirrors field 2.
        35 -> (this.track2)?.let { track2 ->
            when (entryMode) {
                EntryMode.MANUAL -> null
                else -> {
                    val track1Data = com.alnolix.ingp.types.iso7813.Track2(
                        track2.pan.value,
                        track2.expirationDate, "", ""
                    )
                    Track2(track1Data)
                }
            }
        }


        // Fixed widths are zero-filled: the retrieval reference number to 12 and the authorization
        // ID response to 6, for example "123" becomes "000123".
        37 -> rrn?.let { RetrievalRefNumber(it.padStart(12, '0')) }
        38 -> authIdResponse?.let { ApprovalCode(it.padStart(6, '0')) }
        39 -> responseCode
            ?.let {
                ResponseCode(it)
            }

        40 -> serviceCode?.let { ServiceCode(it.toString()) }
        41 -> buildTerminalIdValue(this)?.let {
            TerminalId(it)
        }

        // The card acceptor value is zero-filled to 15 characters.
        42 -> cardAcquiredId?.let { CardAcquiredId(it.padStart(15, '0')) }
        // Field 45 is only logged and always returns null.
        45 -> {
            LogUtils.d("Track1 has not implemented yet")
            null
        }

        46 -> amountsFee?.let { AmountsFee(it) }
        // Field 48 collects up to three sub-values in order: POS data, authorization profile and
        // eco sale number. It always returns an AdditionalDataPrivate, even when the list ends up
        // empty.
        48 ->
            run {
                val ecoSaleNumberValue = posData
                // POS data: terminal ID, STAN and operator ID
                val list = ArrayList<Iso8583SubValue>()
                // The POS data sub-value is 19 characters: an 8-character terminal ID, a 6-digit
                // STAN and 5 spaces. It is skipped when the terminal ID is null.
                buildTerminalIdValue(this)?.let { terminalId ->
                    list.add(
                        AdditionalDataPrivate.POSData(
                            terminalId +
                                    buildStanValue(this) +
                                    buildOperatorId()
                        )
                    )
                }
                authorizationProfile?.let {
                    list.add(AdditionalDataPrivate.AuthorizationProfile(it))
                }
                ecoSaleNumberValue?.let {
                    // The tag name "EcoPhoneNumber" has 14 characters, so lengthOfTagLength is 2,
                    // the digit count of "14".
                    val tagLengthMSNSD = ECO_PHONE_NUMBER_TAG
                    val lengthOfTagLength = tagLengthMSNSD.length.toString().length
                    val lengthOfEcoSaleNumberLength = it.length.toString().length
                    // The 4-digit prefix counts every character that follows it. For a value of
                    // "123456789" (length 9), the total is 1 + 2 + 14 + 1 + 1 + 9 = 28, giving
                    // "0028".
                    val length = (
                            lengthOfTagLength.toString().length +
                                    tagLengthMSNSD.length.toString().length +
                                    tagLengthMSNSD.length +
                                    lengthOfEcoSaleNumberLength.toString().length +
                                    it.length.toString().length +
                                    it.length
                            ).toString().padStart(4, '0')
                    // This shadows the outer variable. For the example above, the result is "0028"
                    // + "2" + "14" + "EcoPhoneNumber" + "1" + "9" + "123456789".
                    val ecoSaleNumberValue =
                        length + lengthOfTagLength + tagLengthMSNSD.length + tagLengthMSNSD +
                                lengthOfEcoSaleNumberLength + it.length + it
                    list.add(AdditionalDataPrivate.EcoSaleNumber(ecoSaleNumberValue))
                }
                AdditionalDataPrivate(list)
            }

        // The currency code is right-padded with spaces to 3 characters, so a two-digit code such
        // as 32 becomes "32 ".
        49 -> amount?.let {
            TransactionCurrencyCode(
                it.currencyCode.toString().padEnd(
                    3, ' '
                )
            )
        }

        50 -> reconciliationCurrencyCode?.let {
            ReconciliationCurrencyCode(it)
        }

        52 -> pinData?.let {
            PinData(it)
        }

        53 -> securityControlInformation?.let {
            // The value is padded to 48 with 0 through the imported padEnd extension, not the
            // standard String padding used elsewhere.
            SecurityControlInformation(it.padEnd(48, 0))
        }

        54 -> buildAdditionalAmount(this)

        // ICC data is sent only for chip or contactless entry and only for the listed types.
        // VOID_ECO_SALE, VOID_MOTO and ECO_SALE are not in this list, so they get null here even
        // though field 23 handles them.
        55 -> when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV, EntryMode.CLESS_MSD -> {
                when (transactionType) {
                    TransactionType.VOID, TransactionType.VOID_SALE,
                    TransactionType.VOID_PURCHASE_WITH_CASHBACK,
                    TransactionType.VOID_CASH,
                    TransactionType.VOID_PREAUTH,
                    TransactionType.VOID_PRE_AUTH_COMP,
                    TransactionType.VOID_REFUND,
                    TransactionType.VOID_SWIPE_INTO_ECOCASH,
                    TransactionType.SALE,
                    TransactionType.BALANCE_INQUIRY,
                    TransactionType.CASH,
                    TransactionType.PURCHASE_WITH_CASHBACK,
                    TransactionType.REFUND,
                    TransactionType.SWIPE_INTO_ECOCASH,
                    TransactionType.PREAUTH,
                    TransactionType.PRE_AUTH_COMP,
                    TransactionType.VOID_TIP_ADJUST,
                    TransactionType.BATCH_UPLOAD
                    -> (iccData)?.let {
                        LogUtils.d("Size data Icc: ${it.size}")
                        // Lengths of 128 and above need the "81" long-form length marker
                        val sizeIcc = if (it.size < 128) "" else REQUEST_ICC_LENGTH_PREFIX_FOR_SEAF
                        // The payload is framed as REQUEST_ICC_PREFIX_FOR_SEAF, then the optional
                        // long-form marker, then the size from u8_ToByteArray, then the raw ICC
                        // bytes. For example, 100 bytes of data get no marker, while 200 bytes get
                        // one.
                        val terminalAppReq =
                            REQUEST_ICC_PREFIX_FOR_SEAF.hexToByteArray() + sizeIcc.hexToByteArray() + it.size.u8_ToByteArray() + it
                        IccData(terminalAppReq)
                    }

                    else -> null
                }

            }

            else -> null
        }

        56 -> originalDataElements?.let { OriginalDataElements(it) }
        59 -> transportData?.let { TransportData(it) }
        60 -> privateUse60?.let { PrivateUse60(it) }
        61 -> productCodes?.let { PrivateUse61(it) }
        62 -> invoice?.let { PrivateUse62(it.toString().padStart(6, '0')) }
        63 -> additionalDataISO8583?.let { PrivateUse63(it) }
        // Message authentication code fields are only logged and always return null.
        64, 128 -> {
            LogUtils.d("Message Authentication Code $field has not implemented yet")
            null
        }

        // Count fields in this group are zero-filled to 10 digits, and amount fields to 16.
        74 -> creditsNumber?.let{
            CreditsNumber(it.padStart(10,'0'))}
        75 -> creditsReversalNumberCode?.let{
            CreditsReversalNumberCode(it.padStart(10,'0'))}
        76 -> debitsNumber?.let{
            DebitsNumber(it.padStart(10,'0'))}
        77 -> debitsReversalNumber?.let{
            DebitsReversalNumber(it.padStart(10,'0'))}
        81 -> authorizationsNumber?.let{
            AuthorizationsNumber(it.padStart(10,'0'))}
        86 -> creditsAmount?.let{
            CreditsAmount(it.padStart(16,'0'))}
        87 -> creditsReversalAmount?.let{
            CreditsReversalAmount(it.padStart(16,'0'))}
        88 -> debitsAmount?.let{
            DebitsAmount(it.padStart(16,'0'))}
        89 -> debitsReversalAmount?.let{
            DebitsReversalAmount(it.padStart(16,'0'))}
        90 -> authorizationsReversalNumber?.let{
            AuthorizationsReversalNumber(it.padStart(10,'0'))}
        96 -> keyManagementData?.let{KeyManagementData(it)}
        // The net reconciliation amount is zero-filled to 17 characters.
        97 -> amountNetReconciliation?.let{AmountNetReconciliation(it.padStart(17,'0'))}
        98 -> payee?.let{Payee(it)}
        100-> receivingInstitutionIDCode?.let{ReceivingInstitutionIDCode(it.toString())}
        102-> accountIdentificationOne?.let{AccountIdentificationOne(it)}
        103-> accountIdentificationTwo?.let{AccountIdentificationTwo(it)}
        104-> transactionDescription?.let{TransactionDescription(it)}
        109-> creditsFeeAmounts?.let{CreditsFeeAmounts(it)}
        110-> debitsFeeAmounts?.let{DebitsFeeAmounts(it)}
        else -> null
    }
    // Fields 2, 35 and 52 are logged as "***" so that the PAN, track data and PIN block never
    // reach the log. Every other field logs its value, or "null" when omitted.
    LogUtils.d("field: $field = ${if (field == 2 || field == 35 || field == 52) "***" else isoValue?.value}")
    return isoValue
}

/**
 * Zero-fills the authorization STAN to 6 digits, for example 42 becomes "000042". Both field 11
 * and the field 48 POS data use this helper.
 */
private fun buildStanValue(transaction: Transaction) =
    transaction.authorizationStan.toString().padStart(6, '0')

/**
 * Right-pads the terminal ID with spaces to 8 characters. A null ID yields null, which removes
 * field 41 and the field 48 POS data together.
 */
private fun buildTerminalIdValue(transaction: Transaction): String? {
    return transaction.terminalId?.padEnd(8, ' ')
}

/**
 * Always returns five spaces.
 */
private fun buildOperatorId(): String {
    return " ".padEnd(5, ' ')
}

/**
 * Builds field 54 from otherAmount. A missing or zero amount omits the field entirely.
 */
private fun buildAdditionalAmount(transaction: Transaction): AdditionalAmounts? {

    val additionalAmounts = transaction.otherAmount ?: return null

    if (additionalAmounts.value == 0L) {
        return null
    }

    val accountType = "20"
    val amountType = "40"
    val transactionCurrencyCode =
        additionalAmounts.currencyCode.toString().padEnd(
            3, ' '
        )
    val amountSign = 'D'
    // A negative value would keep its minus sign after padding, because padStart only adds zeros
    // in front of the text.
    val amountValue = additionalAmounts.value.toString().padStart(12, '0')

    // account type, amount type, currency code, sign and 12-digit amount
    val additionalAmountsValue = "$accountType$amountType$transactionCurrencyCode$amountSign$amountValue"
    return AdditionalAmounts(additionalAmountsValue)
}

/**
 * Renders each byte as two uppercase hex digits. Formatter treats a negative byte as unsigned, so
 * the bytes 0x0A and 0xFF give "0AFF". An empty array gives an empty string.
 */
fun convertByteArrayToString(data: ByteArray): String {
    val s = StringBuilder()
    val formatter = Formatter(s)
    for (b in data) {
        formatter.format("%02X", b)
    }
    return s.toString()
}

// True when the tag is absent or carries no value
private fun DataObjects.isNotContainTagValue(tagName: String): Boolean {
    val filter = find { tag ->
        LogUtils.d("TAG = ${tag.tag}")
        // The hex tag name is parsed to a number so it can be compared with the numeric tag, for
        // example "9F02" becomes 40706. A name that is not valid hex throws NumberFormatException.
        // find stops at the first matching object.
        tag.tag == tagName.toLong(16)
    }
    return filter?.bytesAsHex.isNullOrEmpty()
}

/**
 * These constants frame the field 55 ICC payload and name the tag inside the field 48 eco sale
 * number.
 */
const val REQUEST_ICC_PREFIX_FOR_SEAF = "FF20"
const val REQUEST_ICC_LENGTH_PREFIX_FOR_SEAF = "81"
const val ECO_PHONE_NUMBER_TAG = "EcoPhoneNumber"
