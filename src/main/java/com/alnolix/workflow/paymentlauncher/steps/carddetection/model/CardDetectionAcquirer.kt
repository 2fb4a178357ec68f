/*
 * Pairs an integer index with a text label as one immutable value.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.model

data class CardDetectionAcquirer(
    val index: Int,
    val label: String,
)
