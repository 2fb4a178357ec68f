/*
 * Holds a replaceable OriginalTransactionValidationConfigValue in current; listCardConfig reads
 * through to whichever value is current at each access.
 */
package com.alnolix.seafworkflow.config

class OriginalTransactionValidationConfigHolder(
  var current: OriginalTransactionValidationConfigValue = OriginalTransactionValidationConfigValue()
) : OriginalTransactionValidationConfig {
  override val listCardConfig
    get() = current.listCardConfig
}
