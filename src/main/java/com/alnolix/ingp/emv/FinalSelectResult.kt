package com.alnolix.ingp.emv

import com.alnolix.ingp.types.iso7816.Aid

/**
 * Every field defaults to null, so callers must null-check each one.
 */
data class FinalSelectResult(
    val kernelId: KernelId? = null,
    val selectedAid: Aid? = null,
    /**
     * List of candidates application for retry
     */
    val candidateAidList: List<CardApplication>? = null,
    val error: EmvError? = null
)
