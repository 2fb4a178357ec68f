package com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy

/**
 * Input object for [PreAuthClearPolicy] step.
 *
 * @property hostIndex Host index used for clear pre authorisation transactions.
 */
data class PreAuthClearPolicyInput(val hostIndex: Int)
