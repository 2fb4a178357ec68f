/*
 * Translates host response codes and builds print records from finished transactions. A
 * three-character response code can be converted to a two-character counterpart through a fixed
 * lookup table. It can also be matched to a TransactionErrorCode value. A Transaction is copied
 * field by field into a PrinterTransaction. For balance inquiries and pre-auth voids, the
 * authorized amount is replaced by the host's reported amount. A separate check reports whether
 * the host response failed any of its four validity flags.
 */
package com.alnolix.seafworkflow.types

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seafprintkit.model.transaction.PrinterTransaction

/**
 * Three-character response codes, compared as exact strings by both the lookup table and the when
 * below. Leading zeros are part of each value, so a code held as a number or a trimmed string
 * would not match.
 */
private const val ACQUIRER_NOT_SUPPORTED = "905"
private const val APPROVED_CODE = "000"
private const val APPROVED_PARTIAL = "002"
private const val APPROVED_UPDATE_TRACK_3 = "004"
private const val APPROVED_VIP = "003"
private const val CALL_ACQUIRER_SECURITY = "105"
private const val CALL_ACQUIRER_SECURITY_PICK_UP = "205"
private const val CARD_ISSUER_TIMED_OUT = "911"
private const val CONTACT_ACQUIRER = "103"
private const val CONTACT_ACQUIRER_PICK_UP = "203"
private const val CUTOVER_IN_PROGRESS = "906"
private const val CUTOVER_OR_CHECKPOINT_ERROR = "915"
/**
 * Fallback value for the printed amount when a balance inquiry or pre-auth void carries no host
 * response amount.
 */
private const val DEFAULT_AMOUNT_VALUE = 0L
private const val DO_NOT_HONOUR = "100"
private const val DO_NOT_HONOUR_PICK_UP = "200"
private const val DUPLICATE_TRANSMISSION = "913"
private const val EXCEEDS_WITHDRAWAL_AMOUNT_LIMIT = "121"
private const val EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT = "123"
private const val EXPIRED_CARD = "101"
private const val EXPIRED_CARD_PICK_UP = "201"
private const val FILE_ACTION_NOT_SUCCESSFUL = "306"
private const val FILE_ACTION_NOT_SUPPORTED = "301"
private const val FILE_DUPLICATE_RECORD_REJECTED = "308"
private const val FILE_FIELD_EDIT_ERROR = "304"
private const val FILE_LOCKED_OUT = "305"
private const val FILE_RECORD_NOT_FOUND = "302"
private const val FORMAT_ERROR = "904"
private const val FUNCTION_NOT_SUPPORTED = "115"
private const val HONOUR_WITH_ID = "001"
/**
 * Two-character codes that appear only as values of the lookup table below. The when in
 * mapHostResponseToTransactionErrorCode matches none of them.
 */
private const val HOST_RESPONSE_ACCEPTED = "09"
private const val HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED = "65"
private const val HOST_RESPONSE_APPROVED_CODE = "00"
private const val HOST_RESPONSE_BALANCE_DUE = "10"
private const val HOST_RESPONSE_BATCH_TRANSFER_WAIT = "95"
private const val HOST_RESPONSE_CALL_HELP_NS = "31"
private const val HOST_RESPONSE_DECLINED = "51"
private const val HOST_RESPONSE_DO_NOT_HONOR = "05"
private const val HOST_RESPONSE_ERROR_CALL_HELP_AM = "13"
private const val HOST_RESPONSE_ERROR_CALL_HELP_FE = "30"
private const val HOST_RESPONSE_ERROR_CALL_HELP_NA = "91"
private const val HOST_RESPONSE_ERROR_CALL_HELP_NT = "25"
private const val HOST_RESPONSE_ERROR_CALL_HELP_RE = "14"
private const val HOST_RESPONSE_ERROR_CALL_HELP_SEL = "96"
private const val HOST_RESPONSE_ERROR_CALL_HELP_SN = "03"
private const val HOST_RESPONSE_ERROR_CALL_HELP_SQ = "94"
private const val HOST_RESPONSE_ERROR_CALL_HELP_TR = "12"
private const val HOST_RESPONSE_EXPIRED_CARD = "54"
private const val HOST_RESPONSE_INCORRECT_PIN = "55"
private const val HOST_RESPONSE_INVALID_TRANSACTION = "58"
private const val HOST_RESPONSE_PLEASE_CALL = "01"
private const val HOST_RESPONSE_PLEASE_CALL_CC = "43"
private const val HOST_RESPONSE_PLEASE_CALL_LC = "41"
private const val HOST_RESPONSE_RECONCILE_ERROR = "77"
private const val HOST_RESPONSE_REFERRAL = "02"
private const val HOST_RESPONSE_RE_ENTER_TRANSACTION = "19"
private const val INCORRECT_PIN = "117"
private const val INVALID_AMOUNT = "110"
private const val INVALID_CARD_NUMBER = "111"
private const val INVALID_MERCHANT = "109"
private const val INVALID_TRANSACTION = "902"
private const val ISSUER_OR_SWITCH_INOPERATIVE = "907"
private const val LOST_CARD_PICK_UP = "208"
private const val NOT_SUFFICIENT_FUNDS = "116"
private const val NO_ACCOUNT_OF_REQUESTED_TYPE = "114"
private const val NO_CARD_RECORD = "118"
private const val PIN_TRIES_EXCEEDED = "106"
private const val PIN_TRIES_EXCEEDED_PICK_UP = "206"
private const val REFER_TO_CARD_ISSUER = "107"
private const val REFER_TO_CARD_ISSUER_SPECIAL = "108"
private const val REQUEST_IN_PROGRESS = "923"
private const val RESTRICTED_CARD = "104"
private const val RESTRICTED_CARD_PICK_UP = "204"
private const val RE_ENTER_TRANSACTION = "903"
private const val ROUTING_ERROR = "908"
private const val SECURITY_ERROR_NO_ACTION = "921"
private const val SECURITY_VIOLATION = "122"
private const val SPECIAL_CONDITIONS_PICK_UP = "207"
private const val STOLEN_CARD_PICK_UP = "209"
private const val SUSPECTED_FRAUD = "102"
private const val SUSPECTED_FRAUD_PICK_UP = "202"
private const val SYSTEM_MALFUNCTION = "909"
private const val TRAN_NOT_PERMITTED_CARDHOLDER = "119"
private const val TRAN_NOT_PERMITTED_TERMINAL = "120"
private const val UNACCEPTABLE_FEE = "113"
private const val VIOLATION_OF_LAW = "124"

/**
 * Holds 26 of the three-character codes as keys, each paired with a HOST_RESPONSE_ constant. A
 * code missing from the keys, such as SUSPECTED_FRAUD or CARD_ISSUER_TIMED_OUT, has no
 * two-character counterpart here.
 */
private val mapValueIso1993ToIso1986 =
    mapOf(
        DO_NOT_HONOUR to HOST_RESPONSE_DO_NOT_HONOR,
        STOLEN_CARD_PICK_UP to HOST_RESPONSE_PLEASE_CALL_CC,
        LOST_CARD_PICK_UP to HOST_RESPONSE_PLEASE_CALL_LC,
        NOT_SUFFICIENT_FUNDS to HOST_RESPONSE_DECLINED,
        EXPIRED_CARD to HOST_RESPONSE_EXPIRED_CARD,
        RE_ENTER_TRANSACTION to HOST_RESPONSE_RE_ENTER_TRANSACTION,
        INVALID_AMOUNT to HOST_RESPONSE_ERROR_CALL_HELP_AM,
        INVALID_CARD_NUMBER to HOST_RESPONSE_ERROR_CALL_HELP_RE,
        INVALID_TRANSACTION to HOST_RESPONSE_ERROR_CALL_HELP_TR,
        FORMAT_ERROR to HOST_RESPONSE_ERROR_CALL_HELP_FE,
        ACQUIRER_NOT_SUPPORTED to HOST_RESPONSE_CALL_HELP_NS,
        INCORRECT_PIN to HOST_RESPONSE_INCORRECT_PIN,
        APPROVED_CODE to HOST_RESPONSE_APPROVED_CODE,
        APPROVED_PARTIAL to HOST_RESPONSE_BALANCE_DUE,
        FILE_RECORD_NOT_FOUND to HOST_RESPONSE_ERROR_CALL_HELP_NT,
        REFER_TO_CARD_ISSUER to HOST_RESPONSE_PLEASE_CALL,
        REFER_TO_CARD_ISSUER_SPECIAL to HOST_RESPONSE_REFERRAL,
        INVALID_MERCHANT to HOST_RESPONSE_ERROR_CALL_HELP_SN,
        TRAN_NOT_PERMITTED_TERMINAL to HOST_RESPONSE_INVALID_TRANSACTION,
        EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT to HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED,
        DUPLICATE_TRANSMISSION to HOST_RESPONSE_ERROR_CALL_HELP_SQ,
        CUTOVER_OR_CHECKPOINT_ERROR to HOST_RESPONSE_BATCH_TRANSFER_WAIT,
        REQUEST_IN_PROGRESS to HOST_RESPONSE_ACCEPTED,
        ISSUER_OR_SWITCH_INOPERATIVE to HOST_RESPONSE_ERROR_CALL_HELP_NA,
        CONTACT_ACQUIRER to HOST_RESPONSE_RECONCILE_ERROR,
        SYSTEM_MALFUNCTION to HOST_RESPONSE_ERROR_CALL_HELP_SEL
    )

/**
 * Uses the receiver as an exact map key. DO_NOT_HONOUR yields HOST_RESPONSE_DO_NOT_HONOR.
 * SUSPECTED_FRAUD, any two-character code and any padded string yield null, so callers must handle
 * the null.
 */
internal fun String.toIso8583Version1987(): String? {
    return mapValueIso1993ToIso1986[this]
}

/*
transaction's error_code cases
*/
fun mapHostResponseToTransactionErrorCode(hostResponseCode: String?): TransactionErrorCode {
    // Logs the raw input, including null, before it is matched.
    Logger.d("mapHostResponseToTransactionErrorCode: $hostResponseCode")
    // Each branch maps a three-character constant to the TransactionErrorCode entry of the same
    // name. APPROVED_CODE is the only three-character constant with no branch, so it yields
    // UNDEFINED. The same happens for null, for any two-character HOST_RESPONSE_ code and for any
    // unlisted string.
    return when (hostResponseCode) {
        HONOUR_WITH_ID -> TransactionErrorCode.HONOUR_WITH_ID
        APPROVED_PARTIAL -> TransactionErrorCode.APPROVED_PARTIAL
        APPROVED_VIP -> TransactionErrorCode.APPROVED_VIP
        APPROVED_UPDATE_TRACK_3 -> TransactionErrorCode.APPROVED_UPDATE_TRACK_3
        DO_NOT_HONOUR -> TransactionErrorCode.DO_NOT_HONOUR
        EXPIRED_CARD -> TransactionErrorCode.EXPIRED_CARD
        SUSPECTED_FRAUD -> TransactionErrorCode.SUSPECTED_FRAUD
        CONTACT_ACQUIRER -> TransactionErrorCode.CONTACT_ACQUIRER
        RESTRICTED_CARD -> TransactionErrorCode.RESTRICTED_CARD
        CALL_ACQUIRER_SECURITY -> TransactionErrorCode.CALL_ACQUIRER_SECURITY
        PIN_TRIES_EXCEEDED -> TransactionErrorCode.PIN_TRIES_EXCEEDED
        REFER_TO_CARD_ISSUER -> TransactionErrorCode.REFER_TO_CARD_ISSUER
        REFER_TO_CARD_ISSUER_SPECIAL -> TransactionErrorCode.REFER_TO_CARD_ISSUER_SPECIAL
        INVALID_MERCHANT -> TransactionErrorCode.INVALID_MERCHANT
        INVALID_AMOUNT -> TransactionErrorCode.INVALID_AMOUNT
        INVALID_CARD_NUMBER -> TransactionErrorCode.INVALID_CARD_NUMBER
        UNACCEPTABLE_FEE -> TransactionErrorCode.UNACCEPTABLE_FEE
        NO_ACCOUNT_OF_REQUESTED_TYPE -> TransactionErrorCode.NO_ACCOUNT_OF_REQUESTED_TYPE
        FUNCTION_NOT_SUPPORTED -> TransactionErrorCode.FUNCTION_NOT_SUPPORTED
        NOT_SUFFICIENT_FUNDS -> TransactionErrorCode.NOT_SUFFICIENT_FUNDS
        INCORRECT_PIN -> TransactionErrorCode.INCORRECT_PIN
        NO_CARD_RECORD -> TransactionErrorCode.NO_CARD_RECORD
        TRAN_NOT_PERMITTED_CARDHOLDER -> TransactionErrorCode.TRAN_NOT_PERMITTED_CARDHOLDER
        TRAN_NOT_PERMITTED_TERMINAL -> TransactionErrorCode.TRAN_NOT_PERMITTED_TERMINAL
        EXCEEDS_WITHDRAWAL_AMOUNT_LIMIT -> TransactionErrorCode.EXCEEDS_WITHDRAWAL_AMOUNT_LIMIT
        SECURITY_VIOLATION -> TransactionErrorCode.SECURITY_VIOLATION
        EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT -> TransactionErrorCode.EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT
        VIOLATION_OF_LAW -> TransactionErrorCode.VIOLATION_OF_LAW
        DO_NOT_HONOUR_PICK_UP -> TransactionErrorCode.DO_NOT_HONOUR_PICK_UP
        EXPIRED_CARD_PICK_UP -> TransactionErrorCode.EXPIRED_CARD_PICK_UP
        SUSPECTED_FRAUD_PICK_UP -> TransactionErrorCode.SUSPECTED_FRAUD_PICK_UP
        CONTACT_ACQUIRER_PICK_UP -> TransactionErrorCode.CONTACT_ACQUIRER_PICK_UP
        RESTRICTED_CARD_PICK_UP -> TransactionErrorCode.RESTRICTED_CARD_PICK_UP
        CALL_ACQUIRER_SECURITY_PICK_UP -> TransactionErrorCode.CALL_ACQUIRER_SECURITY_PICK_UP
        PIN_TRIES_EXCEEDED_PICK_UP -> TransactionErrorCode.PIN_TRIES_EXCEEDED_PICK_UP
        SPECIAL_CONDITIONS_PICK_UP -> TransactionErrorCode.SPECIAL_CONDITIONS_PICK_UP
        LOST_CARD_PICK_UP -> TransactionErrorCode.LOST_CARD_PICK_UP
        STOLEN_CARD_PICK_UP -> TransactionErrorCode.STOLEN_CARD_PICK_UP
        FILE_ACTION_NOT_SUPPORTED -> TransactionErrorCode.FILE_ACTION_NOT_SUPPORTED
        FILE_RECORD_NOT_FOUND -> TransactionErrorCode.FILE_RECORD_NOT_FOUND
        FILE_FIELD_EDIT_ERROR -> TransactionErrorCode.FILE_FIELD_EDIT_ERROR
        FILE_LOCKED_OUT -> TransactionErrorCode.FILE_LOCKED_OUT
        FILE_ACTION_NOT_SUCCESSFUL -> TransactionErrorCode.FILE_ACTION_NOT_SUCCESSFUL
        FILE_DUPLICATE_RECORD_REJECTED -> TransactionErrorCode.FILE_DUPLICATE_RECORD_REJECTED
        CARD_ISSUER_TIMED_OUT -> TransactionErrorCode.CARD_ISSUER_TIMED_OUT
        DUPLICATE_TRANSMISSION -> TransactionErrorCode.DUPLICATE_TRANSMISSION
        CUTOVER_OR_CHECKPOINT_ERROR -> TransactionErrorCode.CUTOVER_OR_CHECKPOINT_ERROR
        SECURITY_ERROR_NO_ACTION -> TransactionErrorCode.SECURITY_ERROR_NO_ACTION
        REQUEST_IN_PROGRESS -> TransactionErrorCode.REQUEST_IN_PROGRESS
        INVALID_TRANSACTION -> TransactionErrorCode.INVALID_TRANSACTION
        RE_ENTER_TRANSACTION -> TransactionErrorCode.RE_ENTER_TRANSACTION
        FORMAT_ERROR -> TransactionErrorCode.FORMAT_ERROR
        ACQUIRER_NOT_SUPPORTED -> TransactionErrorCode.ACQUIRER_NOT_SUPPORTED
        CUTOVER_IN_PROGRESS -> TransactionErrorCode.CUTOVER_IN_PROGRESS
        ISSUER_OR_SWITCH_INOPERATIVE -> TransactionErrorCode.ISSUER_OR_SWITCH_INOPERATIVE
        ROUTING_ERROR -> TransactionErrorCode.ROUTING_ERROR
        SYSTEM_MALFUNCTION -> TransactionErrorCode.SYSTEM_MALFUNCTION
        else -> TransactionErrorCode.UNDEFINED
    }
}

/**
 * Copies the receiver's EMV, card, batch and reference fields into a PrinterTransaction. It also
 * adds printer-only values supplied by the caller: the host index, the PIN and signature flags,
 * and msisdn. The two Boolean flags default to false, while hostIndex and msisdn must always be
 * passed.
 */
fun Transaction.convertToPrinterSeafTransaction(
    hostIndex: Int,
    isSignatureRequired: Boolean = false,
    isVerifyPin: Boolean = false,
    msisdn: String
): PrinterTransaction {
    // The safe cast gives null when extData is absent or of another type. In that case
    // hostResponseAmount and hostResponseTerminalId are printed as null and tipAdjustedCounter as
    // 0.
    val extendedData = extData as? ExtendedData

    // Only amountAuthorizedNumeric is transformed, via getPrintAmount. The other fields are passed
    // through, except three: entryMode becomes its enum name, retrievalReferenceNumber is renamed
    // rrn, and a null txnStatus counts as not voided.
    return PrinterTransaction(
        transactionType = transactionType,
        amountAuthorizedNumeric = getPrintAmount(amountAuthorizedNumeric, transactionType, extendedData),
        amountOtherNumeric = amountOtherNumeric,
        applicationCryptogram = applicationCryptogram,
        applicationIdentifierTerminal = applicationIdentifierTerminal,
        authorisationCode = authorisationCode,
        authorisationResponseCode = authorisationResponseCode,
        cardHolderName = cardHolderName,
        expiredDate = expiredDate,
        posEntryMode = posEntryMode,
        primaryAccountNumber = primaryAccountNumber,
        terminalIdentification = terminalIdentification,
        tvr = tvr,
        tsi = tsi,
        transactionDate = transactionDate,
        transactionTime = transactionTime,
        stan = stan,
        entryMode = entryMode?.name,
        invoiceNumber = invoiceNumber,
        batchNumber = batchNumber,
        hostIndex = hostIndex,
        rrn = retrievalReferenceNumber,
        isVoidedTransaction = txnStatus?.isVoided ?: false,
        hostResponseAmount = extendedData?.hostResponseAmount,
        hostResponseTerminalId = extendedData?.hostResponseTerminalId,
        issuerID = issuerID,
        tipAdjustedCounter = extendedData?.tipAdjustedCounter ?: 0,
        isVerifyPin = isVerifyPin,
        isSignatureRequired = isSignatureRequired,
        msisdn = msisdn,
    )
}

/**
 * Chooses the amount shown on the receipt. Transaction types are compared by the name strings of
 * the TransactionType entries, so a type spelled differently falls into the else branch.
 */
private fun getPrintAmount(amountAuthorizedNumeric: Amount?, transactionType: String?, extendedData: ExtendedData?): Amount? {
    // Balance inquiries and pre-auth voids print what the host reported rather than the authorized
    // amount.
    return if (transactionType == TransactionType.BALANCE_INQUIRY.name || transactionType == TransactionType.VOID_PREAUTH.name) {
        // Builds a copy of the authorized Amount from the host response amount as a Long. A
        // transaction with a host amount of 1500 prints 1500, and one with no extended data or no
        // host amount prints DEFAULT_AMOUNT_VALUE, 0. If amountAuthorizedNumeric itself is null,
        // the result stays null.
        amountAuthorizedNumeric?.copy(extendedData?.hostResponseAmount?.toLong() ?: DEFAULT_AMOUNT_VALUE)
    } else {
        // Other transaction types keep the authorized amount unchanged, including null.
        amountAuthorizedNumeric
    }
}

/**
 * Returns true when the host response fails any identity check: card acquirer id, STAN, terminal
 * id or transport data. It returns false when extData is not ExtendedData, so a transaction
 * without extended data is treated as matching.
 */
fun Transaction.isTransactionResponseNOTMatching(): Boolean {
    return (extData as? ExtendedData)?.let {
        // A null flag is treated as false, meaning invalid. So with extended data present, a flag
        // the host never set makes the response count as not matching.
        val hostResponseCardAcquiredIdValid = it.hostResponseCardAcquiredIdValid ?: false
        Logger.d("hostResponseCardAcquiredIdValid = $hostResponseCardAcquiredIdValid")
        val hostResponseStanValid = it.hostResponseStanValid ?: false
        Logger.d("hostResponseStanValid = $hostResponseStanValid")
        val hostResponseTerminalIdValid = it.hostResponseTerminalIdValid ?: false
        Logger.d("hostResponseTerminalIdValid = $hostResponseTerminalIdValid")
        val hostResponseTransportDataValid = it.hostResponseTransportDataValid ?: false
        Logger.d("hostResponseTransportDataValid = $hostResponseTransportDataValid")
        // This return exits the whole function from inside let, so the trailing ?: false is
        // reached only when the cast gives null. Example: all flags true except
        // hostResponseStanValid null gives true.
        return (!hostResponseCardAcquiredIdValid)
            .or(!hostResponseStanValid)
            .or(!hostResponseTerminalIdValid)
            .or(!hostResponseTransportDataValid)
    } ?: false
}
