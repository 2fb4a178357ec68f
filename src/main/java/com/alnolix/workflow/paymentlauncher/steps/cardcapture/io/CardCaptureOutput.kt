package com.alnolix.workflow.paymentlauncher.steps.cardcapture.io

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

/**
 * Result of the card capture step.
 */
public data class CardCaptureOutput(
    val aid: Aid,
    val aidName: String? = null,
    val entryMode: EntryMode,
    val cardScheme: CardScheme? = null,
    val selectedAcquirer: CardCaptureAcquirer? = null,
    val isLastAidExisted: Boolean = false,
    val appPreferredName: String? = null,
    val filteredAcquirerList: List<CardCaptureAcquirer>? = null
)
