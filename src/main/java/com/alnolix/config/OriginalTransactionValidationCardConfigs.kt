/*
 * Groups a merchant's per-card validation entries under that merchant's id.
 */
package com.alnolix.config

data class OriginalTransactionValidationCardConfigs(
        val merchantId: Int,
        val listCardConfig: List<OriginalTransactionValidationCardConfig>
)
