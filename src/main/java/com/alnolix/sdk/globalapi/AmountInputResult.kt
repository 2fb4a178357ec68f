/*
 * Carries one serializable amount value, which is null when the property is omitted.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
public data class AmountInputResult(
  val value: Long? = null,
)
