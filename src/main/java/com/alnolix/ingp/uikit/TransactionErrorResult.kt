/*
 * Immutable data holder wrapping a single UiAction, with generated equals, hashCode and copy.
 */
package com.alnolix.ingp.uikit

data class TransactionErrorResult(
    val uiAction: UiAction
)
