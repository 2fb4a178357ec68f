package com.alnolix.ingp.emv

/**
 * Represents the information shared from the card after an EMV "full" transaction style
 *
 * @property cardDecision decision made by the card at the end of the EMV transaction
 * @property applicationCryptogram Application Cryptogram data element
 * @property scriptResult Script Result element
 * @property error EMV error description.
 */
data class CompletionResult(
    val cardDecision: ActionAnalysisResult? = null,
    val applicationCryptogram: ByteArray? = null,
    val scriptResult: ByteArray? = null,
    val error: EmvError? = null
)
