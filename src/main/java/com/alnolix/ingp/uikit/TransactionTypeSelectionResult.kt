/*
 * Pairs a UiAction with an index that defaults to INVALID_INDEX when omitted.
 */
package com.alnolix.ingp.uikit

data class TransactionTypeSelectionResult(
        val uiAction: UiAction,
        val selectedTransactionTypeIndex: Int = INVALID_INDEX
)
