/*
 * Pairs a merchant id with that merchant's list of card range configs.
 */
package com.alnolix.config

data class TransactionValidationCardConfigs(
    val merchantId: Int,
    val listCardConfig: List<TransactionValidationCardConfig>
)
