/*
 * Outcomes a merchant function workflow can report back to its caller.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.io

enum class MerchantFunctionWorkflowResult {
    FINISH,
    BACK,
    UNSUPPORTED_OPERATION
}
