/*
 * Forwards each CardDetectionConfig property to the replaceable current value, so a holder handed
 * out once follows whichever CardDetectionConfigValue was assigned last.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

/**
 * Starts with CardDetectionConfigValue defaults until current is reassigned; nothing here checks
 * the new value.
 */
internal class CardDetectionConfigHolder(
    var current: CardDetectionConfigValue = CardDetectionConfigValue()
):CardDetectionConfig{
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
