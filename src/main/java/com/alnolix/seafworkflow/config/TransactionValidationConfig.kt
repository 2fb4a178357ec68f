/*
 * Gives read-only access to the card configuration groups, one per merchant.
 */
package com.alnolix.seafworkflow.config

interface TransactionValidationConfig {
    val listCardConfig: List<TransactionValidationCardConfigs>
}
