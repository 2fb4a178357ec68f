/*
 * Builds the purchase-with-cash-back setting from the stored currency records, with one currency
 * entry for each record, in record order.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.seafworkflow.config.PurchaseWithCashBackConfigValue
import com.alnolix.seafworkflow.config.PurchaseWithCashBackCurrencyConfig

private const val DEFAULT_CURRENCY_CODE: Int = 704
private const val DEFAULT_MAX_AMOUNT: Long = 99_999_999_900

internal fun ManagedConfig.updatePurchaseWithCashBackConfig(): PurchaseWithCashBackConfigValue {
    val purchaseWithCashBackCurrencyConfig = getCurrencyConfig().map {
        // A null numeric currency code becomes the default code and a null max amount becomes the
        // default max amount, while a missing cash-back max amount stays null.
        val currencyCode = it.currencyCodeNumeric?.toInt() ?: DEFAULT_CURRENCY_CODE
        val maxAmount = it.maxAmount ?: DEFAULT_MAX_AMOUNT
        val cashBackMaxAmount = it.cashBackMaxAmount // optional
        // Map from ManagedConfig to PurchaseWithCashBackCurrencyConfig
        PurchaseWithCashBackCurrencyConfig(currencyCode, maxAmount, cashBackMaxAmount)
    }

    return PurchaseWithCashBackConfigValue(listCurrencyConfig = purchaseWithCashBackCurrencyConfig)
}
