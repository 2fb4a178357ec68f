/*
 * Forwards the currency list to the swappable `current` snapshot, reading it on each access, so
 * later reads see any reassignment; the default list is empty.
 */
package com.alnolix.seafworkflow.config

class PurchaseWithCashBackConfigHolder(
    var current: PurchaseWithCashBackConfigValue = PurchaseWithCashBackConfigValue()
) : PurchaseWithCashBackConfig {
    override val listCurrencyConfig: List<PurchaseWithCashBackCurrencyConfig>
        get() = current.listCurrencyConfig
}
