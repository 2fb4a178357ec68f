package com.alnolix.workflow.paymentlauncher.steps.paymentsetting

import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.LauncherSetting

/**
 * Step to show payment setting page to manage the visual impairment mode.
 *
 * @property paymentLauncherUiKit the UI kit to call payment setting page
 * @property launcherSetting contains configuration for payment launcher
 * @return [Result] is a [PaymentSettingOutput].
 */
class PaymentSettingSteps (
        private val paymentLauncherUiKit: PaymentLauncherUiKit,
        private val launcherSetting : LauncherSetting){

    /**
     * The entry point to show payment setting and update the display mode.
     * @param input serves as the input data for the payment setting.
     * @return [PaymentSettingOutput], on successful payment setting.
     */
    suspend fun execute(input: PaymentSettingInput): Result<PaymentSettingOutput>{
        //show payment setting
        val paymentSettingResultUI = paymentLauncherUiKit.paymentSetting(input.isVisuallyImpairedModeEnabled)

        // The mode comes from what the settings page returned, not from the input flag, so the
        // user's choice on the page wins.
        val newDisplayMode = if (paymentSettingResultUI.isVisuallyImpairedModeEnabled) {
            DisplayMode.VISUALLY_IMPAIRED
        } else {
            DisplayMode.STANDARD
        }
        //update display mode
        launcherSetting.updateDisplayMode(newDisplayMode)
        // This is the only return and it is Success; the output reports the same flag the display
        // mode was just set from.
        return Result.Success(
                PaymentSettingOutput(
                        visuallyImpairedModeEnable = paymentSettingResultUI.isVisuallyImpairedModeEnabled
                )
        )
    }

    /**
     * To retrieve latest display mode.
     */
    val currentDisplayMode: DisplayMode
        get() = launcherSetting.getDisplayMode()
}
