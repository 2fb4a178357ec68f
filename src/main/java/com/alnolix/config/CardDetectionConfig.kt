/*
 * Read-only contract for card detection settings: card configs, allowed detection methods, manual
 * entry, retry count and search timeout.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

interface CardDetectionConfig {
    val cardConfigList:List<CardDetectionCardConfig>
    val availableMethods: Set<DetectionMethod>
    val txnAllowManualEntry:Boolean
    val retryTime:Int
    val searchTimeoutMs:Int
}
