/*
 * Runs EMV cardholder verification with the PIN entry status taken from its input. It returns
 * whatever result comes back, which may be null, wrapped in an output object.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.emv.EmvSteps

class OnlinePinCVMStep(private val emvSteps: EmvSteps) {

    suspend fun execute(input: OnlinePinCVMInput): OnlinePinCVMOutput {
        val cvmResult = emvSteps.cardholderVerification(pinEntryStatus = input.pinEntryStatus)
        return OnlinePinCVMOutput(cvmResult)
    }

}
