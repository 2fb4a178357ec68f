/*
 * Successful online sub-step result wrapping the transaction the host returned.
 */
package com.alnolix.workflow.transactionlogic.steps.online.substep

import com.alnolix.ingp.hostp.Transaction

data class OnlineProcessingSubStepOutput(val transaction: Transaction)
