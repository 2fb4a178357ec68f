/*
 * Converts POS condition codes to and from two-character strings. The mapping is not one-to-one.
 * PREAUTH and VOID_PREAUTH both encode to 06, which decodes back to PREAUTH. UNKNOWN encodes to
 * 01, which has no decoding branch and so reaches else, again giving UNKNOWN.
 */
@file:JvmName("PosConditionCodeKt")

package com.alnolix.ingp.hostp.termapp.batch.type

fun PosConditionCode.encode(): String {
    // This when has no else, so adding a PosConditionCode constant fails to compile until it gets
    // a code here.
    return when(this) {
        PosConditionCode.UNKNOWN -> "01"
        PosConditionCode.NORMAL -> "00"
        PosConditionCode.MOTO -> "08"
        PosConditionCode.PREAUTH -> "06"
        PosConditionCode.VOID_PREAUTH -> "06"
        PosConditionCode.MERCHANT_SUSPICIOUS -> "03"
        PosConditionCode.ECR -> "04"
        PosConditionCode.CARD_NOT_PRESENT -> "05"
        PosConditionCode.OPEN_TAB -> "51"
        PosConditionCode.FREQUENCY -> "52"
        PosConditionCode.MAG_STRIPE_BAD -> "71"
        PosConditionCode.STORE_FORWARD -> "87"
        PosConditionCode.MAG_THROUGH_ANTENNA -> "91"
    }
}

fun String.toPosConditionCode(): PosConditionCode {
    // Matching is exact, so any string other than these eleven codes, such as 6 or 006, gives
    // UNKNOWN.
    return when (this) {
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
