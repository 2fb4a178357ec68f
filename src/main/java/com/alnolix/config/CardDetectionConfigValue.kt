/*
 * Holds card detection settings. Its defaults are no card configs, an empty method set, manual
 * entry allowed, 3 retries and a 30000 ms (30 s) search timeout.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

internal class CardDetectionConfigValue(
    override val cardConfigList:List<CardDetectionCardConfig> = listOf(),
    override val availableMethods: Set<DetectionMethod> = setOf(),
    override val txnAllowManualEntry:Boolean=true,
    override val retryTime:Int=3,
    override val searchTimeoutMs:Int=30000
):CardDetectionConfig
