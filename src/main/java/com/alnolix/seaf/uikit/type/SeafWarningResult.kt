/*
 * Wraps a single UiAction in a data class, so equality compares that action.
 */
package com.alnolix.seaf.uikit.type

data class SeafWarningResult(
    val uiAction: UiAction,
)
