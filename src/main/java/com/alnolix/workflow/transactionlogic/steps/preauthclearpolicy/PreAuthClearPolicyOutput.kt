package com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy

/**
 * Output object returned by [PreAuthClearPolicy] step
 *
 * @property errorCode Result code of the pre authorisation clear workflow, or null if none.
 */
data class PreAuthClearPolicyOutput(val errorCode: Int? = null)
