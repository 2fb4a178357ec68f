/*
 * Carries the void outcome into VoidCompletionStep, where a null errorCode selects the success
 * path.
 */
package com.alnolix.workflow.transactionlogic.steps.void_

import com.alnolix.ingp.hostp.Transaction

data class VoidCompletionStepInput(
    val hostIndex: Int?,
    val errorCode: Int? = null,
    val responseTransaction: Transaction? = null,
    val appPreferredName: String? = null
)
