/*
 * Card-detection state passed between attempts: the entry mode to force, the reader last tried,
 * and the retries left.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.model

import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.workflow.types.EntryMode

data class FallbackFallForwardData(
    val entryMode: EntryMode? = null,
    val recentUsedMethod: DetectionInterface? = null,
    val retryTimeRemain: Int
)
