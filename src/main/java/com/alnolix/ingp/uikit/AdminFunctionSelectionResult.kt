/*
 * Pairs a UI action with the chosen admin function name, which is null when none is chosen.
 */
package com.alnolix.ingp.uikit

data class AdminFunctionSelectionResult (
        val uiAction: UiAction,
        val selectedAdminFunction: String? = null)
