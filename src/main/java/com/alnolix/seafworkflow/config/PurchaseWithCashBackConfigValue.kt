/*
 * Holds an immutable cashback configuration; with no argument, the currency list is empty.
 */
package com.alnolix.seafworkflow.config

class PurchaseWithCashBackConfigValue(
    override val listCurrencyConfig: List<PurchaseWithCashBackCurrencyConfig> = emptyList()
) : PurchaseWithCashBackConfig
