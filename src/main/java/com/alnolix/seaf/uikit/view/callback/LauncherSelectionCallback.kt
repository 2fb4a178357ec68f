/*
 * Reports selections by list position for merchant, application, currency, service and
 * transaction, plus cancellation.
 */
package com.alnolix.seaf.uikit.view.callback

interface LauncherSelectionCallback {
    fun onMerchantSelected(position: Int)
    fun onApplicationSelected(position: Int)
    fun onCurrencySelected(position: Int)
    fun onServiceSelected(position: Int)
    fun onTransactionSelected(position: Int)
    fun onCancel()
}
