/*
 * Fixed config value whose card config list defaults to empty.
 */
package com.alnolix.seafworkflow.config

class OriginalTransactionValidationConfigValue(
  override val listCardConfig: List<OriginalTransactionValidationCardConfigs> = emptyList()
) : OriginalTransactionValidationConfig
