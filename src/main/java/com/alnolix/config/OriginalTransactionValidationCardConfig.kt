/*
 * Describes one card entry: card and host indexes, a PAN range between panLowRange and
 * panHighRange, and per-transaction-type void flags.
 */
package com.alnolix.config

/**
 * Every void flag defaults to false, so building this with only the four numeric values leaves all
 * voids off.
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
        val voidRefundEnabled: Boolean = false

        )
