/*
 * Carries a single UiAction as the outcome of a warning.
 */
package com.alnolix.ingp.uikit

data class WarningResult(val uiAction:UiAction)
