/*
 * Converts transaction type codes between this module's TransactionType and the workflow library's
 * TransactionType, in both directions. The Int direction widens the code to Long and tests it
 * against each value in turn. The enum direction maps case by case. Both directions throw
 * IllegalArgumentException for anything without a branch, so callers must handle or avoid unmapped
 * types.
 */
@file:JvmName("TransactionTypeKt")

package com.alnolix.ecrpayment.data

import com.alnolix.seafworkflow.types.TransactionType as WorkflowTransactionType

/**
 * Branches are tried top-down and the first equal value wins. For example, an Int equal to
 * REFUND.value returns WorkflowTransactionType.REFUND. There is no branch for
 * PRE_AUTHORIZATION_COMPLETION, so that code throws here even though the reverse mapping produces
 * it.
 */
public fun Int.convertToTransactionWorkFlowType(): WorkflowTransactionType = when {
    this.toLong() == TransactionType.SALE.value -> WorkflowTransactionType.SALE
    // The names differ across the two enums: CASH_SALE pairs with CASH.
    this.toLong() == TransactionType.CASH_SALE.value -> WorkflowTransactionType.CASH
    this.toLong() == TransactionType.VOID_SALE.value -> WorkflowTransactionType.VOID_SALE
    this.toLong() == TransactionType.REFUND.value -> WorkflowTransactionType.REFUND
    this.toLong() == TransactionType.PRE_AUTHORIZATION.value -> WorkflowTransactionType.PREAUTH
    this.toLong() == TransactionType.VOID_PRE_AUTHORIZATION.value -> WorkflowTransactionType.VOID_PREAUTH
    this.toLong() == TransactionType.TIP_ADJUST.value -> WorkflowTransactionType.TIP_ADJUSTMENT
    // BALANCE pairs with BALANCE_INQUIRY. Renaming either side needs both functions updated
    // together.
    this.toLong() == TransactionType.BALANCE.value -> WorkflowTransactionType.BALANCE_INQUIRY
    this.toLong() == TransactionType.PURCHASE_WITH_CASHBACK.value -> WorkflowTransactionType.PURCHASE_WITH_CASHBACK
    this.toLong() == TransactionType.ECO_SALE.value -> WorkflowTransactionType.ECO_SALE
    this.toLong() == TransactionType.VOID_ECO_SALE.value -> WorkflowTransactionType.VOID_ECO_SALE
    else -> throw IllegalArgumentException("TransactionType not found")
}


// Workflow transaction types not listed here are not supported
public fun WorkflowTransactionType.convertToErcTransactionType(): TransactionType = when (this) {

    WorkflowTransactionType.SALE -> TransactionType.SALE
    WorkflowTransactionType.CASH -> TransactionType.CASH_SALE
    WorkflowTransactionType.REFUND -> TransactionType.REFUND
    WorkflowTransactionType.PREAUTH -> TransactionType.PRE_AUTHORIZATION
    // Only this direction covers pre-authorization completion. Converting its result back to a
    // workflow type throws.
    WorkflowTransactionType.PRE_AUTH_COMP -> TransactionType.PRE_AUTHORIZATION_COMPLETION
    WorkflowTransactionType.TIP_ADJUSTMENT -> TransactionType.TIP_ADJUST
    WorkflowTransactionType.VOID_SALE -> TransactionType.VOID_SALE
    WorkflowTransactionType.VOID_PREAUTH -> TransactionType.VOID_PRE_AUTHORIZATION
    WorkflowTransactionType.BALANCE_INQUIRY -> TransactionType.BALANCE
    WorkflowTransactionType.PURCHASE_WITH_CASHBACK -> TransactionType.PURCHASE_WITH_CASHBACK
    WorkflowTransactionType.ECO_SALE -> TransactionType.ECO_SALE
    WorkflowTransactionType.VOID_ECO_SALE -> TransactionType.VOID_ECO_SALE
    else -> throw IllegalArgumentException("TransactionType not found")
}
