/*
 * Holds card capture step settings. Every field has a default, so CardCaptureStepConfigValue()
 * gives empty lists, block AID not allowed and 3 retries.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer

internal class CardCaptureStepConfigValue(
    override val isAllowBlockAid: Boolean= false,
    override val acquirers: List<CardCaptureAcquirer> = listOf(),
    override val listOfCardCaptureClessConfig: List<CardCaptureClessConfig> = listOf(),
    override val listOfCardCaptureCurrencyConfig: List<CardCaptureCurrencyConfig> = listOf(),
    override val retryTime: Int= 3,
):CardCaptureStepConfig
