/*
 * Input carrying the chosen acquirer index and the requested operation name.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.io

data class  MerchantFunctionInput (
    val selectedAcquirerIndex: Int,
    val operationName: String
)
