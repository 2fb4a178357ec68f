/*
 * Carries one UiAction as a result value, with data-class equality and copy.
 */
package com.alnolix.seaf.uikit.type

data class TransactionInfoResult(
    val uiAction: UiAction
)
