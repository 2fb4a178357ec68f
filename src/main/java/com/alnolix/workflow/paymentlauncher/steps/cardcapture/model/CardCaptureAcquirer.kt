/*
 * Acquirer with an index, a name and its chip and contactless AID lists.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture.model

data class CardCaptureAcquirer(
    val index: Int,
    val name: String,
    val supportedEmvAids: List<CardCaptureAid>,
    val supportedClessAids: List<CardCaptureAid>
)
