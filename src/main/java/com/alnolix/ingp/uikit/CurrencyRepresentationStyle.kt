package com.alnolix.ingp.uikit

/**
 * Indicates how currency (including symbol) is represented in the application screens.
 */
enum class CurrencyRepresentationStyle {
    /**
     * SYMBOL and ALPHA choose the matching CurrencyRepresentation field.
     */
    SYMBOL,
    ALPHA,
    /**
     * Shows the amount with neither symbol nor alpha code.
     */
    NO_CURRENCY
}
