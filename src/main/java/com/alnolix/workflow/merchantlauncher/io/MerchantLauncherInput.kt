/*
 * Identifies the merchant and acquirer that the launcher flow runs for.
 */
package com.alnolix.workflow.merchantlauncher.io

data class MerchantLauncherInput(
    val merchantId: Int,
    val acquirerIndex: Int,
)
