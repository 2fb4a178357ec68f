package com.alnolix.ingp.uikit

/**
 * selectedCurrencyPosition is the index in the currency list given to selectCurrency, -1 if none.
 */
data class CurrencySelectionResult(val uiAction: UiAction, val selectedCurrencyPosition: Int)
