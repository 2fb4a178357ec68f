/*
 * Runs the reader search and stores its result in the given reference, so the result can be read
 * once the coroutine finishes.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection

import com.alnolix.ingp.emv.DetectionResult
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import kotlin.jvm.internal.Ref

private suspend fun CardDetectionSteps.searchCardJob(
    detectionResult: Ref.ObjectRef<DetectionResult?>,
    input: CardDetectionInputData
) {
    detectionResult.element = searchCard(input)
}
