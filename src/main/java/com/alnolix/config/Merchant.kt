package com.alnolix.config

/**
 *
 * Merchant details  for the specified terminal
 */
data class Merchant(
  val merchantId: Int,
  val merchantName: String
)
