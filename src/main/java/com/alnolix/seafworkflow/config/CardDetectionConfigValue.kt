/*
 * Immutable card detection settings; by default there are no card configs and no detection
 * methods, manual entry is allowed, retryTime is 3 and the search timeout is 30000 ms.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

class CardDetectionConfigValue(
    override val cardConfigList: List<CardDetectionCardConfig> = emptyList(),
    override val availableMethods: Set<DetectionMethod> = setOf(),
    override val txnAllowManualEntry: Boolean = true,
    override val retryTime: Int = 3,
    override val searchTimeoutMs: Int = 30000
) : CardDetectionConfig
