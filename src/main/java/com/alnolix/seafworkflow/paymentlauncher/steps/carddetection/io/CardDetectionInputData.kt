/*
 * Holds the inputs for a card detection step, including the fallback and fall-forward data
 * returned by an earlier detection attempt.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io

import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData

/**
 * Only totalAmount, fallbackFallForwardData and allowGoingBack have defaults, so callers must
 * always supply the methods, acquirers and transaction type.
 */
data class CardDetectionInputData(
    val totalAmount: Amount? = null,
    val availableMethods: Set<DetectionMethod>,
    val acquirerList: List<CardDetectionAcquirer>,
    val fallbackFallForwardData: FallbackFallForwardData? = null,
    val transactionType: TransactionType,
    val allowGoingBack: Boolean = true
)
