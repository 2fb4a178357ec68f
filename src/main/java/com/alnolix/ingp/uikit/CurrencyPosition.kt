package com.alnolix.ingp.uikit

/**
 * Indicates the position of the currency relative to the amount
 */
enum class CurrencyPosition {
    /**
     * The currency is placed ahead of the amount; AFTER places it following the amount.
     */
    BEFORE,
    AFTER
}
