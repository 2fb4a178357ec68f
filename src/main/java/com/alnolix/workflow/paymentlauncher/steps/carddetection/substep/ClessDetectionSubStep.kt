/*
 * Maps the outcome of a contactless card search to a workflow result: a non-null card type means
 * success and null means a failed read. Retry state travels between calls in
 * FallbackFallForwardData, which the caller feeds back from the previous output. The count carries
 * on only while the same detection interface is used again; otherwise it restarts from
 * originalRetryTime. Each failure shows a warning screen before the error output is returned.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.emv.ClessCardType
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

class ClessDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val originalRetryTime: Int
) {
    companion object {
        /**
         * Remaining-count value at which a failed read stops retrying and asks for fall forward
         * instead.
         */
        private const val LAST_RETRY_DETECTION = 1
    }

    suspend fun execute(
        cardType: ClessCardType?,
        detectionInterface: DetectionInterface?,
        lastTimeAdditionalData : FallbackFallForwardData?
    ): Result<CardDetectionOutputData> {
        Logger.d("#CardDetectionSteps: Start Cless flow\nParams: Additional data: $lastTimeAdditionalData, card type: $cardType")

        // Example with originalRetryTime 3: a first failure returns 2, the next same-interface
        // failure returns 1, and the one after that hits LAST_RETRY_DETECTION.
        val retryTimesLeft =
            if (detectionInterface == lastTimeAdditionalData?.recentUsedMethod) {
                lastTimeAdditionalData!!.retryTimeRemain
            } else {
                originalRetryTime
            }

        return (if (cardType == null) {
            // fail case
            if (retryTimesLeft != LAST_RETRY_DETECTION) {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN)
                // Records CLESS_READER as the last method, so the next call with that interface
                // carries on the countdown.
                CardDetectionErrorOutput(
                    CardDetectionError.RETRY_NEEDED,
                    fallbackFallForwardData = FallbackFallForwardData(
                        recentUsedMethod = DetectionInterface.CLESS_READER,
                        retryTimeRemain = retryTimesLeft - 1
                    )
                )
            } else {
                paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALLBACK_SEARCH_CARD)
                // Resets the count to originalRetryTime and sets FALL_FORWARD as the entry mode;
                // no recentUsedMethod is stored.
                CardDetectionErrorOutput(
                    CardDetectionError.FALL_FORWARD_NEEDED,
                    fallbackFallForwardData = FallbackFallForwardData(
                        entryMode = EntryMode.FALL_FORWARD,
                        retryTimeRemain = originalRetryTime
                    )
                )
            }
        } else {
            // A success keeps the count unchanged, so a later contactless failure resumes from the
            // same remaining value.
            Result.Success(
                CardDetectionOutputData(
                    entryMode = EntryMode.CLESS_MSD,
                    clessCardType = cardType,
                    fallbackFallForwardData = FallbackFallForwardData(
                        recentUsedMethod = DetectionInterface.CLESS_READER,
                        retryTimeRemain = retryTimesLeft
                    )
                )
            )
        }).also {
            Logger.d("#CardDetectionSteps: End Cless flow")
        }
    }
}
