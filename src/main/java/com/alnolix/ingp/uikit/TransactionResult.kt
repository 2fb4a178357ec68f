/*
 * Wraps one UiAction; copies and equality depend only on it.
 */
package com.alnolix.ingp.uikit

data class TransactionResult(
        val uiAction: UiAction
)
