/*
 * Reports the void processing outcome, with every field defaulting to null so callers set only
 * what applies.
 */
package com.alnolix.workflow.transactionlogic.steps.void_

import com.alnolix.ingp.hostp.Transaction

data class VoidProcessingOutput(
    val errorCode: Int? = null,
    val transactionData: Transaction? = null,
    val hostIndex: Int? = null,
)
