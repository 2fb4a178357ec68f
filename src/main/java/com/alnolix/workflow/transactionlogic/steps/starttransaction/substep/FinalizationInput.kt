/*
 * Carries the EMV step state, first CVM action and optional acquirer index into finalization.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.EmvSteps

data class FinalizationInput (
    val emvSteps: EmvSteps,
    val firstCvmAction: CvmAction,
    val selectedAcquirerIndex : Int? = null
)
