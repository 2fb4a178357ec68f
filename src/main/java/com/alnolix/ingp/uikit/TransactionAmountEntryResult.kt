/*
 * Holds a UiAction plus an optional entry option and amount, both null unless passed.
 */
package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount

data class TransactionAmountEntryResult(
    val uiAction: UiAction,
    val amountEntryOption: AmountEntryOption? = null,
    val transactionAmount: Amount? = null
)
