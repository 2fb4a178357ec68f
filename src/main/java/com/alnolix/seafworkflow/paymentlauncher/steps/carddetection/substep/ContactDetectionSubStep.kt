/*
 * Powers up a chip card through the ICC reader and turns the outcome into a card detection result.
 * On success it returns the entry mode with carry-over data. On failure it counts down a retry
 * budget held in FallbackFallForwardData, showing a try-again warning until the last attempt, then
 * a fallback warning with a FALLBACK entry mode and a fresh budget. The count only continues
 * across calls when the earlier data is passed back in with the same detection interface.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode

/**
 * originalRetryTime is the budget used when no matching earlier data is given, and the one handed
 * out again after fallback.
 */
class ContactDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val iccReader: ICCReader,
    private val originalRetryTime: Int
) {

    companion object {
        /**
         * powerUp reports success only by returning this value; any other return counts as a
         * failed power-up.
         */
        private const val ICC_POWER_UP_SUCCESS_VALUE = 0
        /**
         * With originalRetryTime 3, failed calls see 3 then 2 (each a RETRY_NEEDED error), and the
         * third sees 1 and asks for fallback.
         */
        private const val LAST_RETRY_DETECTION = 1
    }

    suspend fun execute(
        detectionInterface: DetectionInterface,
        fallbackFallForwardData: FallbackFallForwardData?
    ): Result<CardDetectionOutputData> {
        Logger.d("#CardDetectionSteps: Start Icc flow\n" +
                "Params => Additional data: $fallbackFallForwardData, Detection method")
        val powerUpSuccess = iccReader.powerUp() == ICC_POWER_UP_SUCCESS_VALUE
        // Keep the remaining retry count if the same interface was used last, otherwise start over
        val retryTimes = when{
            detectionInterface == fallbackFallForwardData?.recentUsedMethod -> fallbackFallForwardData.retryTimeRemain
            else -> originalRetryTime
        }
        // A FALLBACK or FALL_FORWARD entry mode from earlier data is kept, so a retry does not
        // reset it to CONTACT. A contactless entry mode from earlier data is not kept.
        val entryMode = fallbackFallForwardData?.entryMode
            ?.takeIf { it == EntryMode.FALLBACK || it == EntryMode.FALL_FORWARD } ?: EntryMode.CONTACT
        if (powerUpSuccess) {
            Logger.d("Powering card success!")
            // Earlier data is returned as it was, so its count and method carry through. A new
            // record with ICC_READER and the current count is built only when none was given.
            val expectedOutputAdditionalData = fallbackFallForwardData ?: FallbackFallForwardData(recentUsedMethod = DetectionInterface.ICC_READER, retryTimeRemain = retryTimes)
            val expectedOutputData = CardDetectionOutputData(entryMode = entryMode, fallbackFallForwardData = expectedOutputAdditionalData)
            Logger.d("#CardDetectionSteps: End Icc flow")
            return Result.Success(expectedOutputData)
        } else {
            Logger.d("Fail to powering card!")
            return if (retryTimes != LAST_RETRY_DETECTION) {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN)
                val cardDetectionError = CardDetectionError.RETRY_NEEDED
                // The kept entry mode and decremented count let the next call resume from here
                // when it passes this data back with ICC_READER.
                val iccAdditionalData = FallbackFallForwardData(
                    entryMode = entryMode,
                    retryTimeRemain = retryTimes - 1,
                    recentUsedMethod = DetectionInterface.ICC_READER
                )
                Logger.d("#CardDetectionSteps: End Icc flow")
                CardDetectionErrorOutput(error = cardDetectionError, fallbackFallForwardData = iccAdditionalData)
            } else {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALLBACK_SEARCH_CARD)
                val cardDetectionError = CardDetectionError.FALLBACK_NEEDED
                // The fallback path starts from the full original budget instead of the exhausted
                // one.
                val iccAdditionalData = FallbackFallForwardData(entryMode = EntryMode.FALLBACK, retryTimeRemain = originalRetryTime)
                Logger.d("#CardDetectionSteps: End Icc flow")
                CardDetectionErrorOutput(error = cardDetectionError, fallbackFallForwardData = iccAdditionalData)
            }

        }

    }
}
