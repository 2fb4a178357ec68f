/*
 * Read-only contract for card detection settings: per-card configs, allowed detection methods,
 * manual-entry permission, retryTime and the search timeout in milliseconds.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

interface CardDetectionConfig {
    val cardConfigList:List<CardDetectionCardConfig>
    val availableMethods: Set<DetectionMethod>
    val txnAllowManualEntry: Boolean
    val retryTime: Int
    val searchTimeoutMs: Int
}
