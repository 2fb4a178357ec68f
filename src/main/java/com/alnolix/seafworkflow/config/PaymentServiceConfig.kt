/*
 * Pairs a service with its transaction type list and a default type.
 */
package com.alnolix.seafworkflow.config

data class PaymentServiceConfig(
  val service: Service,
  val txnTypeList: List<TxnTypeConfig>,
  val defaultTxnType: TxnTypeConfig
)
