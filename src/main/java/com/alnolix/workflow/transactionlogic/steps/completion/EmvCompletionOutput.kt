/*
 * Card decision from a successful completion, with the cryptogram and script result when the
 * completion returned them.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

import com.alnolix.workflow.types.CardActionAnalysis

data class EmvCompletionOutput(
    val cardActionAnalysis: CardActionAnalysis,
    val applicationCryptogram: ByteArray? = null,
    val scriptResult: ByteArray? = null
)
