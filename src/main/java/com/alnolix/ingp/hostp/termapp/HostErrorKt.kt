@file:JvmName("HostErrorKt")

package com.alnolix.ingp.hostp.termapp

import com.alnolix.ingp.uikit.HostErrorCode

/**
 * Matching is exact and case-sensitive: "d1", " 05" and "" all fall to OTHER, as does any unlisted
 * code, "00" included. The mapping is many-to-one: "03" and "30" give FORMAT_ERROR, "12", "58" and
 * "76" give INVALID_TRANSACTION, "38" and "75" give PIN_TRIES_EXCEEDED, "55" and "D1" give
 * INCORRECT_PIN, "06" and "92" give ROUTING_ERROR, and "Z1" and "Z3" give OFFLINE_DECLINED. A
 * HostErrorCode therefore cannot be turned back into a single response code. From Java, call
 * HostErrorKt.hostResponseCodeToHostErrorCode(code).
 */
fun String.hostResponseCodeToHostErrorCode(): HostErrorCode = when (this) {
    "01" -> HostErrorCode.CONTACT_TO_CARD_ISSUER
    "02" -> HostErrorCode.REFER_TO_CARD_ISSUER_SPECIAL_CONDITION
    "03" -> HostErrorCode.FORMAT_ERROR
    "04" -> HostErrorCode.PICK_UP_CARD
    "05" -> HostErrorCode.DO_NOT_HONOUR
    "06" -> HostErrorCode.ROUTING_ERROR
    "07" -> HostErrorCode.PICK_UP_CARD_SPECIAL_CONDITION
    "08" -> HostErrorCode.HONOUR_WITH_IDENTIFICATION
    "09" -> HostErrorCode.REQUEST_IN_PROGRESS
    "10" -> HostErrorCode.APPROVED_PARTIAL
    "11" -> HostErrorCode.APPROVED_VIP
    "12" -> HostErrorCode.INVALID_TRANSACTION
    "13" -> HostErrorCode.INVALID_AMOUNT
    "14" -> HostErrorCode.INVALID_CARD_NUMBER
    "15" -> HostErrorCode.NO_SUCH_ISSUER
    "19" -> HostErrorCode.RE_ENTER_TRANSACTION
    "20" -> HostErrorCode.INVALID_RESPONSE
    "21" -> HostErrorCode.CARD_NOT_INITIALIZED
    "22" -> HostErrorCode.SUSPECTED_MALFUNCTION
    "25" -> HostErrorCode.CAN_NOT_FIND_ORIGINAL_TRANSACTION
    "30" -> HostErrorCode.FORMAT_ERROR
    "31" -> HostErrorCode.BANK_NOT_SUPPORTED
    "32" -> HostErrorCode.EXPIRED_CARD_PICK_UP
    "33" -> HostErrorCode.SUSPECTED_FRAUD_PICK_UP
    "34" -> HostErrorCode.FRAUD
    "36" -> HostErrorCode.RESTRICTED_CARD_PICK_UP
    "38" -> HostErrorCode.PIN_TRIES_EXCEEDED
    "39" -> HostErrorCode.NO_CREDIT_ACCOUNT
    "40" -> HostErrorCode.FUNCTION_NOT_SUPPORT
    "41" -> HostErrorCode.LOST_CARD
    "42" -> HostErrorCode.NO_UNIVERSAL_ACCOUNT
    "43" -> HostErrorCode.STOLEN_CARD
    "45" -> HostErrorCode.FALLBACK_NOT_ALLOWED
    "51" -> HostErrorCode.NOT_SUFFICIENT_FUNDS
    "52" -> HostErrorCode.NO_CHECK_ACCOUNT
    "53" -> HostErrorCode.NO_SAVINGS_ACCOUNT
    "54" -> HostErrorCode.EXPIRED_CARD
    "55" -> HostErrorCode.INCORRECT_PIN
    "56" -> HostErrorCode.NO_CARD_RECORD
    "57" -> HostErrorCode.TRANSACTION_NOT_PERMITTED_TO_CARDHOLDER
    "58" -> HostErrorCode.INVALID_TRANSACTION
    "59" -> HostErrorCode.SUSPECTED_FRAUD
    "60" -> HostErrorCode.CALL_BANK
    "61" -> HostErrorCode.EXCEEDS_WITHDRAWAL_LIMIT
    "62" -> HostErrorCode.RESTRICTED_CARD
    "63" -> HostErrorCode.SECURITY_VIOLATION
    "64" -> HostErrorCode.ORIGINAL_AMOUNT_INCORRECT
    "65" -> HostErrorCode.EXCEEDS_WITHDRAWAL_FREQUENCY
    "68" -> HostErrorCode.ISSUER_RESPONSE_TIMED_OUT
    "75" -> HostErrorCode.PIN_TRIES_EXCEEDED
    "76" -> HostErrorCode.INVALID_TRANSACTION
    "77" -> HostErrorCode.INTERVENE_BANK_APPROVAL_REQUIRED
    "78" -> HostErrorCode.TRANSACTION_NOT_FOUND
    "79" -> HostErrorCode.BAD_CVV2
    "80" -> HostErrorCode.BAD_BATCH_NUMBER
    "81" -> HostErrorCode.WRONG_FORMAT_OF_CUSTOMER
    "82" -> HostErrorCode.PREPAID_CODE_NOT_FOUND
    "83" -> HostErrorCode.CUSTOMER_CONFIRMATION
    "85" -> HostErrorCode.ENTER_PIN
    "88" -> HostErrorCode.APPRV_CALL_AMEX
    "89" -> HostErrorCode.INVALID_TERMINAL_ID
    "90" -> HostErrorCode.CUT_OFF_IN_PROGRESS
    "91" -> HostErrorCode.ISSUER_OR_SWITCH_INOPERATIVE
    "92" -> HostErrorCode.ROUTING_ERROR
    "94" -> HostErrorCode.DUPLICATE_TRANSACTION
    "95" -> HostErrorCode.RECONCILE_ERROR
    "96" -> HostErrorCode.SYSTEM_ERROR
    "D1" -> HostErrorCode.INCORRECT_PIN
    "D2" -> HostErrorCode.DATE_ERROR
    "D8" -> HostErrorCode.UNSUCCESSFUL
    "Z1" -> HostErrorCode.OFFLINE_DECLINED
    "Z3" -> HostErrorCode.OFFLINE_DECLINED
    else -> HostErrorCode.OTHER
}
