/*
 * Read-only card-capture step settings: acquirers, a block-AID flag, a retry count, and Cless and
 * currency lists that share indexOfCurrency values.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer

interface CardCaptureStepConfig {

    val acquirers: List<CardCaptureAcquirer>
    val isAllowBlockAid: Boolean
    val retryTime: Int
    val listOfCardCaptureClessConfig: List<CardCaptureClessConfig>
    val listOfCardCaptureCurrencyConfig: List<CardCaptureCurrencyConfig>
}
