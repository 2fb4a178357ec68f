/*
 * POS condition kinds whose two-character codes come from encode and toPosConditionCode, not from
 * ordinals.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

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
