package com.alnolix.workflow.paymentlauncher.steps.carddetection.io

import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.TransactionType

/**
 * Data that is needed for card detection step
 *
 * @property totalAmount amount of transaction
 * @property availableMethods set of detection methods to use in card detection
 * @property allowGoingBack allow going back to previous step or not
 * */
data class CardDetectionInputData(
    val totalAmount: Amount? = null,
    val availableMethods: Set<DetectionMethod>,
    val acquirerList: List<CardDetectionAcquirer>,
    val fallbackFallForwardData: FallbackFallForwardData? = null,
    val transactionType: TransactionType,
    val allowGoingBack: Boolean = true
)
