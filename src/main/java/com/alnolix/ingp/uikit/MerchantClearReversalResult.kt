/*
 * Holds the clear-reversal screen's UI action, which can be reassigned after creation.
 */
package com.alnolix.ingp.uikit

data class MerchantClearReversalResult(
    var uiAction: UiAction
)
