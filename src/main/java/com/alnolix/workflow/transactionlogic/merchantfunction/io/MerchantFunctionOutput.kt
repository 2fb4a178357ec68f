/*
 * Output wrapping the result a merchant function workflow finished with.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.io

data class MerchantFunctionOutput(
    val workflowResult: MerchantFunctionWorkflowResult
)
