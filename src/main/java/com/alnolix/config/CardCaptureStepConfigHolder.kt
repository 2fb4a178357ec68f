package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer

/**
 * Holds a replaceable CardCaptureStepConfigValue. With no argument it starts from defaults: empty
 * lists, AID blocking off, three retries.
 */
internal class CardCaptureStepConfigHolder(
    var current: CardCaptureStepConfigValue=CardCaptureStepConfigValue()
):CardCaptureStepConfig {
    // Snapshot of the initial value; only retryTime follows later changes of current
    override val acquirers: List<CardCaptureAcquirer> = current.acquirers
    override val isAllowBlockAid: Boolean = current.isAllowBlockAid
    override val retryTime: Int
        get() = current.retryTime
    override val listOfCardCaptureClessConfig: List<CardCaptureClessConfig> = current.listOfCardCaptureClessConfig
    override val listOfCardCaptureCurrencyConfig: List<CardCaptureCurrencyConfig> = current.listOfCardCaptureCurrencyConfig
}
