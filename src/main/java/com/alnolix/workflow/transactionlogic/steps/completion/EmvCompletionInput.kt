/*
 * Host response and issuer data passed unchanged to EmvSteps.completion; both script lists default
 * to null.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

data class EmvCompletionInput(
    val responseCode: String,
    val issuerAuthenticationData: ByteArray?,
    val issuerScriptsBefore: List<ByteArray>? = null,
    val issuerScriptsAfter: List<ByteArray>? = null
)
