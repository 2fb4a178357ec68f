package com.alnolix.ingp.emv

/**
 * Result of the risk management step: the card's first decision and its cryptogram.
 */
data class RiskManagementResult(
    val cardDecision: ActionAnalysisResult? = null,
    val applicationCryptogram: ByteArray? = null,
    val error: EmvError? = null
)
