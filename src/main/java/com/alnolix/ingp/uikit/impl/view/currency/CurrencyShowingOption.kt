package com.alnolix.ingp.uikit.impl.view.currency

/**
 * Chooses where the currency appears beside an amount, or whether it appears at all.
 */
internal enum class CurrencyShowingOption {

    // SYMBOL
    SYMBOL,

    // $ left->right
    RIGHT_SYMBOL,

    // $  left->right
    SPACE_RIGHT_SYMBOL,

    ALPHA,

    // No currency  anywhere
    OMITTED
}
