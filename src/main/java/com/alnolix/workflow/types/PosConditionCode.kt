/*
 * Defines POS condition codes and converts them to and from short strings. encode and
 * toPosConditionCode mirror each other, except where a code is shared or unknown.
 */
package com.alnolix.workflow.types

enum class PosConditionCode {
    UNKNOWN,
    MOTO,
    NORMAL,
    PREAUTH,
    VOID_PREAUTH,
    MERCHANT_SUSPICIOUS,
    ECR,
    CARD_NOT_PRESENT,
    OPEN_TAB,
    FREQUENCY,
    MAG_STRIPE_BAD,
    STORE_FORWARD,
    MAG_THROUGH_ANTENNA
}

/**
 * UNKNOWN alone encodes as one character, "1"; decoding "1" hits the else branch and returns
 * UNKNOWN again.
 */
public fun PosConditionCode.encode(): String {
    return when(this) {
        PosConditionCode.NORMAL -> "00"
        PosConditionCode.MOTO -> "08"
        PosConditionCode.MERCHANT_SUSPICIOUS -> "03"
        PosConditionCode.ECR -> "04"
        PosConditionCode.CARD_NOT_PRESENT -> "05"
        PosConditionCode.PREAUTH -> "06"
        // PREAUTH and VOID_PREAUTH share "06", which decodes as PREAUTH, so VOID_PREAUTH does not
        // survive a round trip.
        PosConditionCode.VOID_PREAUTH -> "06"
        PosConditionCode.OPEN_TAB -> "51"
        PosConditionCode.FREQUENCY -> "52"
        PosConditionCode.MAG_STRIPE_BAD -> "71"
        PosConditionCode.STORE_FORWARD -> "87"
        PosConditionCode.MAG_THROUGH_ANTENNA -> "91"
        PosConditionCode.UNKNOWN -> "1"
    }
}

/**
 * Matching is exact, so unlisted text such as "6" or " 06" gives UNKNOWN rather than throwing.
 */
public fun String.toPosConditionCode(): PosConditionCode {
    return when(this) {
        "00" -> PosConditionCode.NORMAL
        "08" -> PosConditionCode.MOTO
        "03" -> PosConditionCode.MERCHANT_SUSPICIOUS
        "04" -> PosConditionCode.ECR
        "05" -> PosConditionCode.CARD_NOT_PRESENT
        "06" -> PosConditionCode.PREAUTH
        "51" -> PosConditionCode.OPEN_TAB
        "52" -> PosConditionCode.FREQUENCY
        "71" -> PosConditionCode.MAG_STRIPE_BAD
        "87" -> PosConditionCode.STORE_FORWARD
        "91" -> PosConditionCode.MAG_THROUGH_ANTENNA
        else -> PosConditionCode.UNKNOWN
    }
}
