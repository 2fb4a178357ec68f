/*
 * Holds the card detection step's result as an immutable value whose entry mode must always be
 * given, while every other field defaults to null.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.io

import com.alnolix.ingp.emv.ClessCardType
import com.alnolix.ingp.types.iso7813.RawMagStripe
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.ManualEntryData
import com.alnolix.workflow.types.EntryMode

/**
 * The generated equals compares all seven properties, so two results differ if any optional field
 * differs.
 */
data class CardDetectionOutputData(
    val entryMode: EntryMode,
    val cardConfigIndex: Int? = null,
    val manualEntryData: ManualEntryData? = null,
    val magStripeData: RawMagStripe? = null,
    val clessCardType: ClessCardType? = null,
    val fallbackFallForwardData: FallbackFallForwardData? = null,
    val selectedHostIndex: Int? = null
)
