/*
 * Carries the CvmResult, possibly null, from the online PIN cardholder verification step.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.emv.CvmResult

data class OnlinePinCVMOutput(val cvmResult: CvmResult?)
