/*
 * Holds one UiAction; data class equality compares only that field.
 */
package com.alnolix.ingp.uikit

data class TransactionProgressResult(
        val uiAction: UiAction
)
