/*
 * Error result of card detection that can carry fallback or fall-forward data.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.io

import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData

/**
 * The reported error code is the enum ordinal, so reordering CardDetectionError changes the codes.
 */
data class CardDetectionErrorOutput(
    val error: CardDetectionError,
    val fallbackFallForwardData: FallbackFallForwardData? = null
) : Result.Error(errorCode = error.ordinal)
