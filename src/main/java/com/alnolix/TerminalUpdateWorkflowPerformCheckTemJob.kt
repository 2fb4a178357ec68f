package com.alnolix

import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.MerchantProgress

/**
 * suspend utility function that shows the merchant progress
 * screen while the TEM check is running
 */
internal suspend fun MerchantFunctionUiKit.performCheckTemJob() {
    // Only the progress screen is shown here. No check is started by this function.
    showMerchantProgressScreen(
        MerchantProgress.OTHER,
        30_000
    )
}
