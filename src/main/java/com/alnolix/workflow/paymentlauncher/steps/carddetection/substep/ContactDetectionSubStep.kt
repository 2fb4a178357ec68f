/*
 * Powers up a contact chip card and turns the outcome into a workflow result. The retry count
 * comes from the FallbackFallForwardData of the previous attempt when the same detection interface
 * is reused; otherwise it starts from originalRetryTime. A failed power-up counts down the retries
 * behind a warning screen and asks for fallback on the last one. A successful power-up reports the
 * entry mode, keeping any fallback or fall-forward mode already set.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger

class ContactDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val iccReader: ICCReader,
    private val originalRetryTime: Int
) {
    companion object {
        /**
         * powerUp returning 0 counts as success; any other value is treated as a failed power-up.
         */
        private const val ICC_POWER_UP_SUCCESS_VALUE = 0
        /**
         * When the remaining count equals this, a failed power-up asks for fallback rather than
         * another retry.
         */
        private const val LAST_RETRY_DETECTION = 1
    }

    suspend fun execute(
        detectionInterface: DetectionInterface?,
        fallbackFallForwardData: FallbackFallForwardData?
    ): Result<CardDetectionOutputData> {
        Logger.d("#CardDetectionSteps: Start Icc flow\nParams => Additional data: $fallbackFallForwardData, Detection method")

        // The card is powered before the retry count is worked out, so each call makes one
        // power-up attempt.
        val isPoweringSuccess =  iccReader.powerUp() == ICC_POWER_UP_SUCCESS_VALUE
        val retryTimesLeft =
            if (detectionInterface == fallbackFallForwardData?.recentUsedMethod) {
                fallbackFallForwardData!!.retryTimeRemain
            } else {
                originalRetryTime
            }
        // Keeps a FALLBACK or FALL_FORWARD entry mode set by an earlier step. CONTACT is used
        // otherwise, also when the earlier data carries a contactless entry mode.
        val entryMode = fallbackFallForwardData?.entryMode
            ?.takeIf { it == EntryMode.FALLBACK || it == EntryMode.FALL_FORWARD } ?: EntryMode.CONTACT

        return (if (isPoweringSuccess) {
            Logger.d("Powering card success!")
            // Earlier data, when present, is passed through unchanged, keeping its entryMode and
            // count; only a first attempt builds fresh data naming ICC_READER.
            Result.Success(
                CardDetectionOutputData(
                    entryMode = entryMode,
                    fallbackFallForwardData = fallbackFallForwardData
                        ?: FallbackFallForwardData(
                            recentUsedMethod = DetectionInterface.ICC_READER,
                            retryTimeRemain = retryTimesLeft
                        )
                )
            )
        } else {
            Logger.d("Fail to powering card!")
            // fail case
            if (retryTimesLeft != LAST_RETRY_DETECTION) {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN)
                // The entry mode is carried into the retry data so that a FALLBACK or FALL_FORWARD
                // mode survives repeated contact attempts. Example with originalRetryTime 2: the
                // first failure returns 1, and the next one takes the fallback branch.
                CardDetectionErrorOutput(
                    CardDetectionError.RETRY_NEEDED,
                    fallbackFallForwardData = FallbackFallForwardData(
                        recentUsedMethod = DetectionInterface.ICC_READER,
                        entryMode = entryMode,
                        retryTimeRemain = retryTimesLeft - 1
                    )
                )
            } else {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALLBACK_SEARCH_CARD)
                // Starts the fallback series with a full count and no recentUsedMethod.
                CardDetectionErrorOutput(
                    CardDetectionError.FALLBACK_NEEDED,
                    fallbackFallForwardData = FallbackFallForwardData(
                        entryMode = EntryMode.FALLBACK,
                        retryTimeRemain = originalRetryTime
                    )
                )
            }
        }).also {
            Logger.d("#CardDetectionSteps: End Icc flow")
        }
    }
}
