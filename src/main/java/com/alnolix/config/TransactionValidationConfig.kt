/*
 * Exposes the per-merchant card range configs used for transaction validation.
 */
package com.alnolix.config

interface TransactionValidationConfig {
    val listCardConfig: List<TransactionValidationCardConfigs>
}
