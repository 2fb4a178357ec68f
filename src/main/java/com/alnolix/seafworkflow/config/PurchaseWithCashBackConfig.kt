/*
 * Exposes cashback settings as a read-only list with one entry per currency; the holder and value
 * types implement it.
 */
package com.alnolix.seafworkflow.config

interface PurchaseWithCashBackConfig {
    val listCurrencyConfig: List<PurchaseWithCashBackCurrencyConfig>
}
