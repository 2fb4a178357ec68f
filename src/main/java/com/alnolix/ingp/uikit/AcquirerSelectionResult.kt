/*
 * Pairs a UI action with the chosen acquirer index, which defaults to INVALID_INDEX.
 */
package com.alnolix.ingp.uikit

data class AcquirerSelectionResult (
        val uiAction: UiAction,
        val selectedAcquirerIndex: Int = INVALID_INDEX)
