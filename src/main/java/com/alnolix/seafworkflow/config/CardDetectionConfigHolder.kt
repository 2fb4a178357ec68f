/*
 * Mutable wrapper that forwards each card detection property to whichever CardDetectionConfigValue
 * is held in current at the moment of the read.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

/**
 * Nothing is cached, so a read after current is reassigned sees the new value. Two reads made on
 * either side of a reassignment can come from different values.
 */
class CardDetectionConfigHolder(
    var current: CardDetectionConfigValue = CardDetectionConfigValue()
) : CardDetectionConfig {
    override val cardConfigList: List<CardDetectionCardConfig>
        get() = current.cardConfigList
    override val availableMethods: Set<DetectionMethod>
        get() = current.availableMethods
    override val retryTime: Int
        get() = current.retryTime
    override val searchTimeoutMs: Int
        get() = current.searchTimeoutMs
    override val txnAllowManualEntry: Boolean
        get() = current.txnAllowManualEntry
}
