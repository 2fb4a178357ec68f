package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.emv.CvmResult

/**
 * Data class for [ConsumerDeviceCVMStep.execute] output
 *
 * @param [cvmResult] set to the status of the Consumer Device CVM step
 */
data class ConsumerDeviceCVMOutput(
    val cvmResult: CvmResult?
)
