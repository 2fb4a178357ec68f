package com.alnolix.seafworkflow.types

/** How an amount shows its currency: by symbol, by alpha code, or not at all. */
enum class CurrencyShowingOption {
    SYMBOL,
    ALPHA,
    OMITTED
}
