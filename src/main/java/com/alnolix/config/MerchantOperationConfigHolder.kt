/*
 * Forwards acquirer reads to a swappable value, so reassigning current changes later results.
 */
package com.alnolix.config

class MerchantOperationConfigHolder(var current: MerchantOperationConfigValue = MerchantOperationConfigValue()) :
  MerchantOperationConfig {
  override val acquirerList: List<Acquirer>
    get() = current.acquirerList
}
