/*
 * Exposes card capture step settings through CardCaptureStepConfig while the backing
 * CardCaptureStepConfigValue can be swapped by assigning current. Readers keep one holder and get
 * the newest value on each read.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer

internal class CardCaptureStepConfigHolder(
    var current: CardCaptureStepConfigValue=CardCaptureStepConfigValue()
):CardCaptureStepConfig {
    // Every property reads from current, so later changes of current are followed
    override val acquirers: List<CardCaptureAcquirer>
        get() = current.acquirers
    override val isAllowBlockAid: Boolean
        get() = current.isAllowBlockAid
    /**
     * Is 3 until current is replaced, because that is the default in CardCaptureStepConfigValue.
     */
    override val retryTime: Int
        get() = current.retryTime
    override val listOfCardCaptureClessConfig: List<CardCaptureClessConfig>
        get() = current.listOfCardCaptureClessConfig
    override val listOfCardCaptureCurrencyConfig: List<CardCaptureCurrencyConfig>
        get() = current.listOfCardCaptureCurrencyConfig
}
