/*
 * Error result of card capture. It carries the failure reason, optional fallback or fall-forward
 * data and the remaining card applications, and reports the reason's ordinal as its error code.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture.io

import com.alnolix.ingp.emv.CardApplication
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData

data class CardCaptureErrorOutput(
    val error: CardCaptureErrorCode,
    val fallbackFallForwardData: FallbackFallForwardData? = null,
    val remainCardApplicationList: List<CardApplication> = listOf()

    ) : Result.Error(error.ordinal)
