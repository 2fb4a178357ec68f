/*
 * Holds the QuickPass step's verification result, which can be null.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.emv.CvmResult

data class QuickPassCreditAdditionalCVMOutput(val cvmResult: CvmResult?)
