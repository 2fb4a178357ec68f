/*
 * Groups five sub-kit properties with calls to set the configuration or the display mode, and to
 * exit.
 */
package com.alnolix.ingp.uikit

interface UiKit {
    val hostUiKit: HostUiKit
    val transactionUiKit: TransactionUiKit
    val merchantFunctionUiKit: MerchantFunctionUiKit
    val secureUiKit: SecureUiKit
    val paymentLauncherUiKit: PaymentLauncherUiKit

    fun exit()
    fun setUiKitConfig(uiKitConfig: UiKitConfig)
    fun setDisplayMode(displayMode: DisplayMode)
}
