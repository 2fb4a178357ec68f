/*
 * Fixed acquirer list snapshot; defaults to empty, giving empty operation lookups.
 */
package com.alnolix.config

class MerchantOperationConfigValue(override val acquirerList: List<Acquirer> = listOf()) :
  MerchantOperationConfig
