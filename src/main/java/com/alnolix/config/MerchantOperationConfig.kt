/*
 * Read-only view of acquirers, shared by holder and value types.
 */
package com.alnolix.config

interface MerchantOperationConfig {
  val acquirerList: List<Acquirer>
}
