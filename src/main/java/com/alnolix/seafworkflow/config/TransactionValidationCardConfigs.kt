/*
 * Groups the card configurations of one merchant id; getCardConfigSelectedByPan can search its
 * list.
 */
package com.alnolix.seafworkflow.config

data class TransactionValidationCardConfigs(
    val merchantId: Int,
    val listCardConfig: List<TransactionValidationCardConfig>
)
