/*
 * Maps one contactless read outcome to a detection result, carrying the retry count between calls
 * inside the returned FallbackFallForwardData instead of in the class. A found card yields success
 * with the count unchanged; a failed read shows a warning and returns either a retry error with
 * the count lowered by one or, on the last retry, a fall-forward error.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep

import com.alnolix.ingp.emv.ClessCardType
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
 * Handles the contactless detection result.
 * Lets the user retry contactless detection until no retries are left, then asks for fall forward.
 */
class ClessDetectionSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val originalRetryTime: Int
) {
    companion object {
        /**
         * Count at which a failed read asks for fall forward instead of offering another retry.
         */
        private const val LAST_RETRY_DETECTION = 1
    }

    /**
     * A null cardType means no card was read; the count continues from lastTimeAdditionalData only
     * when its recentUsedMethod equals detectionInterface, otherwise it starts again at
     * originalRetryTime.
     */
    suspend fun execute(cardType: ClessCardType?, detectionInterface: DetectionInterface, lastTimeAdditionalData: FallbackFallForwardData?): Result<CardDetectionOutputData> {

        Logger.d("#CardDetectionSteps: Start Cless flow\nParams: Additional data: $lastTimeAdditionalData, card type: $cardType")

        val recentUsedMethod = lastTimeAdditionalData?.recentUsedMethod
        val retryTimesLeft =

            if (detectionInterface == recentUsedMethod) {

                // detectionInterface is non-null, so a match with recentUsedMethod means
                // lastTimeAdditionalData is non-null.
                lastTimeAdditionalData.retryTimeRemain

            } else {

                originalRetryTime

            }

        if(cardType != null) {

            // The count is passed on, not decremented, and CLESS_READER is recorded so a following
            // call over the same interface keeps counting from it.
            val output = CardDetectionOutputData(entryMode = EntryMode.CLESS_MSD,
                    clessCardType = cardType,
                    fallbackFallForwardData = FallbackFallForwardData(
                            recentUsedMethod = DetectionInterface.CLESS_READER,
                            retryTimeRemain = retryTimesLeft
            ))
            Logger.d("#CardDetectionSteps: End Cless flow")
            return Result.Success(output)
        }

        // With originalRetryTime 3, consecutive failed calls return counts 2 and then 1, and the
        // third call, seeing 1, asks for fall forward.
        val output = if (retryTimesLeft == LAST_RETRY_DETECTION) {

            paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALLBACK_SEARCH_CARD)
            // The returned count is reset to originalRetryTime instead of staying at 1.
            CardDetectionErrorOutput(
                error = CardDetectionError.FALL_FORWARD_NEEDED,
                fallbackFallForwardData = FallbackFallForwardData(
                    EntryMode.FALL_FORWARD,
                    retryTimeRemain = originalRetryTime
                )
            )

        } else {// Detection failed, show try again and return additional data to allow re-detection.

            paymentLauncherUiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN)
            CardDetectionErrorOutput(
                error = CardDetectionError.RETRY_NEEDED,
                fallbackFallForwardData = FallbackFallForwardData(
                    recentUsedMethod = DetectionInterface.CLESS_READER,
                    retryTimeRemain = retryTimesLeft - 1
                )
            )
        }

        Logger.d("#CardDetectionSteps: End Cless flow")
        return output
    }
}
