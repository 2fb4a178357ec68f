/*
 * One application identifier value paired with its priority level.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture.model

data class CardCaptureAid(
    val value: String,
    val priorityLevel: CardCaptureAidPriorityLevel
)
