package com.alnolix.ingp.uikit.impl.view.callback

/**
 * Callback interface.
 * when user select Application from a Application List of launcher
 * when user select Service from a Service List of launcher
 * when user select Currency from a Currency List of launcher
 * Each function are called in the flow of Launcher
 */
interface LauncherSelectionCallback {

    /**
     * Called when user select a Application
     * @param position index of selected Application instance
     */
    fun onApplicationSelected(position: Int)

    /**
     * Called when user select a Service
     * @param position index of selected Service instance
     */
    fun onServiceSelected(position: Int)
    /**
     * Called when user select a Merchant
     * @param position index of selected Merchant instance
     */
    fun onMerchantSelected(position: Int)
    /**
     * Called when user select a Transaction
     * @param position index of selected Transaction instance
     */
    fun onTransactionSelected(position: Int)
    /**
     * Called when user select a Currency
     * @param position index of selected Currency instance
     */
    fun onCurrencySelected(position : Int)

    /**
     * Called when user click on cancel
     */
    fun onCancel()
}
