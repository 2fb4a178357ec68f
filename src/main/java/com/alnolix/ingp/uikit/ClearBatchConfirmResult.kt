/*
 * Holds a single UiAction as a result, with data-class equality and copy.
 */
package com.alnolix.ingp.uikit

data class ClearBatchConfirmResult (
    val uiAction: UiAction,
)
