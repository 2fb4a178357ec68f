/*
 * Result of online processing: a transaction and an optional numeric error code, left null on
 * success.
 */
package com.alnolix.workflow.transactionlogic.steps.online

import com.alnolix.ingp.hostp.Transaction

data class OnlineProcessingOutput(
    val errorCode: Int? = null,
    val data: Transaction
)
