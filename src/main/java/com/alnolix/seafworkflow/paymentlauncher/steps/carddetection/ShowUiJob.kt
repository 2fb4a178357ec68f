/*
 * Wraps the capture-screen step as a suspend extension that forwards the possibly null input.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection

import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData

private suspend fun CardDetectionSteps.showUiJob(input: CardDetectionInputData?) {
    handleShowUiScreen(input)
}
