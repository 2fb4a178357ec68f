/*
 * Holds one card entry's settings: a card index, a high and low range, a host index and eleven
 * void flags.
 */
package com.alnolix.seafworkflow.config

/**
 * Every void flag defaults to false, so an instance built from only the four required values
 * allows no void of any kind.
 */
data class OriginalTransactionValidationCardConfig(
    val cardIndex: Long,
    val panHighRange: Long,
    val panLowRange: Long,
    val hostIndex: Long,
    val voidEnabled: Boolean = false,
    val voidPreAuthEnabled: Boolean = false,
    val voidSaleEnabled: Boolean = false,
    val voidCashEnabled: Boolean = false,
    val voidPreAuthCompEnabled: Boolean = false,
    val voidAdjustEnabled: Boolean = false,
    val voidMotoEnabled: Boolean = false,
    val voidRefundEnabled: Boolean = false,
    val voidPurchaseWithCashBackEnabled: Boolean = false,
    val voidEcoSaleEnabled: Boolean = false,
    val voidSwipeIntoEcoCashEnable: Boolean = false
)
