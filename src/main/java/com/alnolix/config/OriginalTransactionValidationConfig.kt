/*
 * Declares a nullable list of per-merchant card config groups for implementers.
 */
package com.alnolix.config

interface OriginalTransactionValidationConfig {
    val listCardConfig: List<OriginalTransactionValidationCardConfigs>?
}
