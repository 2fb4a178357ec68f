/*
 * Pairs a UI action with the chosen function name, which defaults to null.
 */
package com.alnolix.ingp.uikit

data class MerchantFunctionSelectionResult(val uiAction: UiAction, val selectedMerchantFunction: String? = null)
