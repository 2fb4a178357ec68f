package com.alnolix.seafworkflow.config

/**
 * Configuration for original transaction fields validation
 */
interface OriginalTransactionValidationConfig {
  /**
   * Define the ranges of PANs supported by configuration
   */
  val listCardConfig: List<OriginalTransactionValidationCardConfigs>
}
