/*
 * Holds a single UiAction; as a data class, its equality compares that action.
 */
package com.alnolix.seaf.uikit.type

data class TransactionErrorResult(
    val uiAction: UiAction
)
