/*
 * Maps the host's authorisation response code string to a TransactionErrorCode for the UI kit.
 * Each private constant holds one host code. mapHostResponseToTransactionErrorCode matches the
 * incoming string against these constants with a single when and returns the TransactionErrorCode
 * entry of the same name. Null, unknown or differently formatted codes all fall through to OTHER.
 * Adding a code needs both a new constant and a new branch.
 */
@file:JvmName("HostAuthorisationResponseCodeConverterKt")

package com.alnolix.workflow.types

import com.alnolix.ingp.uikit.TransactionErrorCode

/**
 * Host authorisation response related Codes
 */
//#region Authorisation Response Codes
private const val HOST_RESPONSE_ACCEPTED = "09"
/**
 * Codes are matched as exact strings with no trimming or padding, so "5" or " 05" will not match
 * "05" and become OTHER.
 */
private const val HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED = "65"
private const val HOST_RESPONSE_BAD_BATCH_NUMBER = "80"
private const val HOST_RESPONSE_BAD_TERMINAL_ID = "89"
private const val HOST_RESPONSE_BALANCE_DUE = "10"
private const val HOST_RESPONSE_BATCH_NOT_FOUND = "85"
private const val HOST_RESPONSE_BATCH_TRANSFER_WAIT = "95"
private const val HOST_RESPONSE_CALL_HELP_NS = "31"
private const val HOST_RESPONSE_DECLINED = "51"
private const val HOST_RESPONSE_DECLINED_CVV2 = "79"
private const val HOST_RESPONSE_DO_NOT_HONOR = "05"
private const val HOST_RESPONSE_ERROR_CALL_HELP_AM = "13"
private const val HOST_RESPONSE_ERROR_CALL_HELP_DC = "76"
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
private const val HOST_RESPONSE_NO_CLOSED_SOC_SLOTS = "82"
private const val HOST_RESPONSE_NO_SUSP_SOC_SLOTS = "83"
private const val HOST_RESPONSE_PLEASE_CALL = "01"
private const val HOST_RESPONSE_PLEASE_CALL_CC = "43"
private const val HOST_RESPONSE_PLEASE_CALL_LC = "41"
private const val HOST_RESPONSE_RECONCILE_ERROR = "77"
private const val HOST_RESPONSE_REFERRAL = "02"
private const val HOST_RESPONSE_RE_ENTER_TRANSACTION = "19"
private const val HOST_RESPONSE_TRANS_NOT_FOUND = "78"
/**
 * These are the only codes containing letters, and the comparison is case-sensitive, so "z1"
 * yields OTHER.
 */
private const val HOST_RESPONSE_Z1_OFFLINE_DECLINED = "Z1"
private const val HOST_RESPONSE_Z3_OFFLINE_DECLINED = "Z3"
//#endregion

fun mapHostResponseToTransactionErrorCode(hostResponseCode: String?): TransactionErrorCode {

    // Logs the raw code, and prints "null" when it is absent.
    Logger.d("mapHostResponseToTransactionErrorCode: $hostResponseCode")
    // A when on a String? compares with equals. Null equals no constant, so it reaches else.
    return when (hostResponseCode) {
        // All 35 constant values are distinct, so branch order does not change the result and each
        // code maps to exactly one entry.
        HOST_RESPONSE_ERROR_CALL_HELP_RE -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_RE
        HOST_RESPONSE_REFERRAL -> TransactionErrorCode.HOST_RESPONSE_REFERRAL
        HOST_RESPONSE_PLEASE_CALL -> TransactionErrorCode.HOST_RESPONSE_PLEASE_CALL
        // The accepted code also yields a TransactionErrorCode entry; deciding whether the
        // transaction succeeded is left to the caller.
        HOST_RESPONSE_ACCEPTED -> TransactionErrorCode.HOST_RESPONSE_ACCEPTED
        HOST_RESPONSE_BALANCE_DUE -> TransactionErrorCode.HOST_RESPONSE_BALANCE_DUE
        HOST_RESPONSE_PLEASE_CALL_CC -> TransactionErrorCode.HOST_RESPONSE_PLEASE_CALL_CC
        HOST_RESPONSE_PLEASE_CALL_LC -> TransactionErrorCode.HOST_RESPONSE_PLEASE_CALL_LC
        HOST_RESPONSE_ERROR_CALL_HELP_SN -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_SN
        HOST_RESPONSE_ERROR_CALL_HELP_TR -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_TR
        HOST_RESPONSE_ERROR_CALL_HELP_NA -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_NA
        HOST_RESPONSE_ERROR_CALL_HELP_SQ -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_SQ
        HOST_RESPONSE_ERROR_CALL_HELP_DC -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_DC
        HOST_RESPONSE_RE_ENTER_TRANSACTION -> TransactionErrorCode.HOST_RESPONSE_RE_ENTER_TRANSACTION
        HOST_RESPONSE_ERROR_CALL_HELP_AM -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_AM
        HOST_RESPONSE_DO_NOT_HONOR -> TransactionErrorCode.HOST_RESPONSE_DO_NOT_HONOR
        HOST_RESPONSE_DECLINED_CVV2 -> TransactionErrorCode.HOST_RESPONSE_DECLINED_CVV2
        HOST_RESPONSE_ERROR_CALL_HELP_NT -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_NT
        HOST_RESPONSE_DECLINED -> TransactionErrorCode.HOST_RESPONSE_DECLINED
        HOST_RESPONSE_INCORRECT_PIN -> TransactionErrorCode.HOST_RESPONSE_INCORRECT_PIN
        HOST_RESPONSE_ERROR_CALL_HELP_SEL -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_SEL
        HOST_RESPONSE_ERROR_CALL_HELP_FE -> TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_FE
        HOST_RESPONSE_EXPIRED_CARD -> TransactionErrorCode.HOST_RESPONSE_EXPIRED_CARD
        HOST_RESPONSE_CALL_HELP_NS -> TransactionErrorCode.HOST_RESPONSE_CALL_HELP_NS
        HOST_RESPONSE_BAD_BATCH_NUMBER -> TransactionErrorCode.HOST_RESPONSE_BAD_BATCH_NUMBER
        HOST_RESPONSE_BAD_TERMINAL_ID -> TransactionErrorCode.HOST_RESPONSE_BAD_TERMINAL_ID
        HOST_RESPONSE_BATCH_TRANSFER_WAIT -> TransactionErrorCode.HOST_RESPONSE_BATCH_TRANSFER_WAIT
        HOST_RESPONSE_RECONCILE_ERROR -> TransactionErrorCode.HOST_RESPONSE_RECONCILE_ERROR
        HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED -> TransactionErrorCode.HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED
        HOST_RESPONSE_TRANS_NOT_FOUND -> TransactionErrorCode.HOST_RESPONSE_TRANS_NOT_FOUND
        HOST_RESPONSE_BATCH_NOT_FOUND -> TransactionErrorCode.HOST_RESPONSE_BATCH_NOT_FOUND
        HOST_RESPONSE_INVALID_TRANSACTION -> TransactionErrorCode.HOST_RESPONSE_INVALID_TRANSACTION
        HOST_RESPONSE_NO_SUSP_SOC_SLOTS -> TransactionErrorCode.HOST_RESPONSE_NO_SUSP_SOC_SLOTS
        HOST_RESPONSE_NO_CLOSED_SOC_SLOTS -> TransactionErrorCode.HOST_RESPONSE_NO_CLOSED_SOC_SLOTS
        // Z1 and Z3 each keep a separate entry, so callers can tell the two apart.
        HOST_RESPONSE_Z1_OFFLINE_DECLINED -> TransactionErrorCode.HOST_RESPONSE_Z1_OFFLINE_DECLINED
        HOST_RESPONSE_Z3_OFFLINE_DECLINED -> TransactionErrorCode.HOST_RESPONSE_Z3_OFFLINE_DECLINED
        else -> TransactionErrorCode.OTHER
    }
}
