/*
 * Extension functions on TransactionType that translate the workflow's transaction kinds for the
 * EMV layer and pick out voids. The conversion folds many kinds into a few EMV types: sales,
 * completions, settlement and other administrative kinds become PURCHASE, and the void kinds
 * become DEBIT_ADJUST. Both are pure lookups with no shared state, so they can be called in any
 * order.
 */
@file:JvmName("TransactionTypeKt")

package com.alnolix.workflow.types

import com.alnolix.ingp.types.emv.TransactionType as EmvTransactionType

/**
 * Any constant not named in this when falls to the else branch and is treated as PURCHASE.
 */
fun TransactionType.toEmvTransactionType() = when(this){
    TransactionType.SALE,
    TransactionType.MOTO -> EmvTransactionType.PURCHASE
    TransactionType.OFFLINE_SALE -> EmvTransactionType.PURCHASE
    TransactionType.VOID -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.REFUND -> EmvTransactionType.REFUND
    TransactionType.PREAUTH -> EmvTransactionType.PRE_AUTH
    TransactionType.VOID_PREAUTH -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.PRE_AUTH_COMP -> EmvTransactionType.PURCHASE
    TransactionType.SETTLEMENT -> EmvTransactionType.PURCHASE
    TransactionType.SETTLEMENT_UPLOAD_FINISHED -> EmvTransactionType.PURCHASE
    TransactionType.BATCH_UPLOAD -> EmvTransactionType.PURCHASE
    TransactionType.LOGON -> EmvTransactionType.PURCHASE
    TransactionType.TIP_ADJUSTMENT -> EmvTransactionType.PURCHASE
    TransactionType.RECURRING -> EmvTransactionType.PURCHASE
    TransactionType.CASH -> EmvTransactionType.CASH
    TransactionType.VOID_SALE -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.VOID_CASH -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.BALANCE_INQUIRY -> EmvTransactionType.BALANCE_INQUIRY
    TransactionType.VOID_REFUND -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.VOID_MOTO -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.VOID_PRE_AUTH_COMP -> EmvTransactionType.DEBIT_ADJUST
    TransactionType.VOID_TIP_ADJUST -> EmvTransactionType.DEBIT_ADJUST
    // Not a void, yet it maps to DEBIT_ADJUST like the void kinds; isVoidTransaction returns false
    // for it.
    TransactionType.AUTO_SETTLEMENT_CONFIG -> EmvTransactionType.DEBIT_ADJUST
    else -> EmvTransactionType.PURCHASE
}

fun TransactionType.isVoidTransaction() = when (this){
    TransactionType.VOID,TransactionType.VOID_CASH,TransactionType.VOID_MOTO,TransactionType.VOID_PREAUTH,
    TransactionType.VOID_REFUND,TransactionType.VOID_SALE,TransactionType.VOID_TIP_ADJUST,TransactionType.VOID_PRE_AUTH_COMP->true
    else->false
}
