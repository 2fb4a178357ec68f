package com.alnolix.ingp.types

import java.io.Serializable

/**
 * Represents a monetary amount.
 *
 * An amount comprehends three fields:
 *
 *  * an integral amount expressed in cents (or the appropriate subunit for the currency),
 *  * a decimal shift indicating the decimal places in the amount, and
 *  * a currencyCode which part of the ISO 4217 standard.
 *
 * Consider the amount 12.34, i.e. 12 units and 34 cents. According to this notation, the amount is
 * 1234 cents, 2 decimal places, and then Amount(1234, 2) represents "12.34" and Amount(1234, 3)
 * represents "1.234". Both represent the same quantity, but with a different decimal shift.
 */
data class Amount(val value: Long, val decimalShift: Int = 0, val currencyCode: Int = 999): Serializable
