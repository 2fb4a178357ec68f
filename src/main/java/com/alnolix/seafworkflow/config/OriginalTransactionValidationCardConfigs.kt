package com.alnolix.seafworkflow.config

/**
 * Define the ranges of PANs supported by configuration
 *
 * @property merchantId is for specific merchant
 * @property listCardConfig is the config list
 */
data class OriginalTransactionValidationCardConfigs(
  val merchantId: Int,
  val listCardConfig: List<OriginalTransactionValidationCardConfig>
)
