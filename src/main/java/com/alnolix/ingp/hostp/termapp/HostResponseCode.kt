/*
 * Holds the two-character response codes a host may return, as compile-time string constants that
 * callers compare against a received code. The values are strings rather than numbers because some
 * codes mix letters and digits, and the numeric ones keep a leading zero. Nothing here parses or
 * checks a code, so a value that is not listed matches none of these constants.
 */
package com.alnolix.ingp.hostp.termapp

/**
 * These are const members of an object, so each value is inlined into callers at compile time, and
 * changing one needs every user to be recompiled.
 */
object HostResponseCode {
    /**
     * Comparison must be exact: "01" does not equal "1", so a code read as a number or stripped of
     * its leading zero would miss this constant.
     */
    const val HOST_REPONSE_01_CONTACT_TO_CARD_ISSUER= "01"
    const val HOST_REPONSE_02_REFER_TO_CARD_ISSUER_SPECIAL_CONDITION= "02"
    /**
     * The same name suffix appears again under "30", so a caller that tests for this condition by
     * name must check both values.
     */
    const val HOST_REPONSE_03_FORMAT_ERROR= "03"
    const val HOST_REPONSE_04_PICK_UP_CARD= "04"
    const val HOST_REPONSE_05_DO_NOT_HONOUR= "05"
    const val HOST_REPONSE_06_ERROR= "06"
    const val HOST_REPONSE_07_PICK_UP_CARD_SPECIAL_CONDITION= "07"
    const val HOST_REPONSE_08_HONOUR_WITH_IDENTIFICATION= "08"
    const val HOST_REPONSE_09_REQUEST_IN_PROGRESS= "09"
    const val HOST_REPONSE_10_APPROVED_PARTIAL= "10"
    const val HOST_REPONSE_11_APPROVED_VIP= "11"
    /**
     * Invalid transaction also appears under "58" and "76". Each is a separate value, and none of
     * them matches the others.
     */
    const val HOST_REPONSE_12_INVALID_TRANSACTION= "12"
    const val HOST_REPONSE_13_INVALID_AMOUNT= "13"
    const val HOST_REPONSE_14_INVALID_CARD_NUMBER= "14"
    const val HOST_REPONSE_15_NO_SUCH_ISSUER= "15"
    const val HOST_REPONSE_19_RE_ENTER_TRANSACTION= "19"
    const val HOST_REPONSE_20_INVALID_RESPONSE= "20"
    const val HOST_REPONSE_21_CARD_NOT_INITIALIZED= "21"
    const val HOST_REPONSE_22_SUSPECTED_MALFUNCTION= "22"
    const val HOST_REPONSE_25_CAN_NOT_FIND_ORIGINAL_TRANSACTION= "25"
    const val HOST_REPONSE_30_FORMAT_ERROR= "30"
    const val HOST_REPONSE_31_BANK_NOT_SUPPORTED= "31"
    const val HOST_REPONSE_32_EXPIRED_CARD_PICK_UP= "32"
    const val HOST_REPONSE_33_SUSPECTED_FRAUD_PICK_UP= "33"
    const val HOST_REPONSE_34_FRAUD= "34"
    const val HOST_REPONSE_36_RESTRICTED_CARD_PICK_UP= "36"
    /**
     * The same name suffix is used again for "75".
     */
    const val HOST_REPONSE_38_PIN_TRIES_EXCEEDED= "38"
    const val HOST_REPONSE_39_NO_CREDIT_ACCOUNT= "39"
    const val HOST_REPONSE_40_FUNCTION_NOT_SUPPORT= "40"
    const val HOST_REPONSE_41_LOST_CARD= "41"
    const val HOST_REPONSE_42_NO_UNIVERSAL_ACCOUNT= "42"
    const val HOST_REPONSE_43_STOLEN_CARD= "43"
    const val HOST_REPONSE_45_FALLBACK_NOT_ALLOWED= "45"
    const val HOST_REPONSE_51_NOT_SUFFICIENT_FUNDS= "51"
    const val HOST_REPONSE_52_NO_CHECK_ACCOUNT= "52"
    const val HOST_REPONSE_53_NO_SAVINGS_ACCOUNT= "53"
    const val HOST_REPONSE_54_EXPIRED_CARD= "54"
    /**
     * "55" and "D1" share this name suffix, so a check against only one of them misses the other.
     */
    const val HOST_REPONSE_55_INCORRECT_PIN= "55"
    const val HOST_REPONSE_56_NO_CARD_RECORD= "56"
    const val HOST_REPONSE_57_TRANSACTION_NOT_PERMITTED_TO_CARDHOLDER= "57"
    const val HOST_REPONSE_58_INVALID_TRANSACTION= "58"
    const val HOST_REPONSE_59_SUSPECTED_FRAUD= "59"
    const val HOST_REPONSE_60_CALL_BANK= "60"
    const val HOST_REPONSE_61_EXCEEDS_WITHDRAWAL_LIMIT= "61"
    const val HOST_REPONSE_62_RESTRICTED_CARD= "62"
    const val HOST_REPONSE_63_SECURITY_VIOLATION= "63"
    const val HOST_REPONSE_64_ORIGINAL_AMOUNT_INCORRECT= "64"
    const val HOST_REPONSE_65_EXCEEDS_WITHDRAWAL_FREQUENCY= "65"
    const val HOST_REPONSE_68_ISSUER_RESPONSE_TIMED_OUT= "68"
    const val HOST_REPONSE_75_PIN_TRIES_EXCEEDED= "75"
    const val HOST_REPONSE_76_INVALID_TRANSACTION= "76"
    const val HOST_REPONSE_77_INTERVENE_BANK_APPROVAL_REQUIRED= "77"
    const val HOST_REPONSE_78_TRANSACTION_NOT_FOUND= "78"
    const val HOST_REPONSE_79_BAD_CVV2= "79"
    const val HOST_REPONSE_80_BAD_BATCH_NUMBER= "80"
    const val HOST_REPONSE_81_WRONG_FORMAT_OF_CUSTOMER= "81"
    const val HOST_REPONSE_82_PREPAID_CODE_NOT_FOUND= "82"
    const val HOST_REPONSE_83_CUSTOMER_CONFIRMATION= "83"
    const val HOST_REPONSE_85_ENTER_PIN= "85"
    const val HOST_REPONSE_88_APPRV_CALL_AMEX= "88"
    const val HOST_REPONSE_89_INVALID_TERMINAL_ID= "89"
    const val HOST_REPONSE_90_CUT_OFF_IN_PROGRESS= "90"
    const val HOST_REPONSE_91_ISSUER_OR_SWITCH_INOPERATIVE= "91"
    const val HOST_REPONSE_92_ROUTING_ERROR= "92"
    const val HOST_REPONSE_94_DUPLICATE_TRANSACTION= "94"
    const val HOST_REPONSE_95_RECONCILE_ERROR= "95"
    const val HOST_REPONSE_96_SYSTEM_ERROR= "96"
    /**
     * From here on the codes contain letters, and String comparison is case-sensitive, so "d1"
     * would not match.
     */
    const val HOST_REPONSE_D1_INCORRECT_PIN= "D1"
    const val HOST_REPONSE_D2_DATE_ERROR= "D2"
    const val HOST_REPONSE_D8_UNSUCCESSFUL= "D8"
    const val HOST_REPONSE_Z1_OFFLINE_DECLINED_1= "Z1"
    const val HOST_REPONSE_Z3_OFFLINE_DECLINED_3= "Z3"


}
