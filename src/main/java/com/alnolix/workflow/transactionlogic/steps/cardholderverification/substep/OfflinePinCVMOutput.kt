/*
 * Offline PIN verification result: the PIN entry status is always present, while the CVM result
 * and verify result may be null.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.emv.PinVerifyResult

data class OfflinePinCVMOutput(
    val cvmResult: CvmResult?,
    val pinEntryStatus: PinEntryStatus,
    val pinVerifyResult: PinVerifyResult?,
)
