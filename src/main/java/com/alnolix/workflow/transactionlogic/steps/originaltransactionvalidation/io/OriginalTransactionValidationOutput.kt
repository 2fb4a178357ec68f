/*
 * Successful validation result carrying a transaction record.
 */
package com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io

import com.alnolix.ingp.hostp.Transaction

data class OriginalTransactionValidationOutput(val transactionData: Transaction) {
}
