/*
 * Wraps a single UiAction value in an immutable data class.
 */
package com.alnolix.ingp.uikit

data class TransactionInfoResult(
        val uiAction: UiAction
)
