/*
 * Holds hex tag strings to read from the kernel and the card action analysis result.
 */
package com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep

import com.alnolix.workflow.types.CardActionAnalysis

data class IccDataPreparationInput(
    val emvTags: List<String>,
    val cardActionAnalysis: CardActionAnalysis
)
