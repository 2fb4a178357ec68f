package com.alnolix.config

/**
 * Payment service configuration.
 */
data class PaymentServiceConfig(
    val service: Service,
    val txnTypeList: List<TxnTypeConfig>,
    val defaultTxnType: TxnTypeConfig
)
