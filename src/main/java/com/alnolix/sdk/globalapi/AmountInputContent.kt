/*
 * Holds kotlinx-serializable settings for an amount input; every field is nullable and defaults to
 * null, so omitted properties decode as null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
public data class AmountInputContent(
  val currencyCode: Long? = null,
  val currencyPosition: CurrencyPosition? = null,
  val currencySymbol: String? = null,
  val exponent: Long? = null,
  val maxAmount: Long? = null,
  val minAmount: Long? = null,
  val value: Long? = null,
)
