/*
 * Chooses how formatted amounts show currency: symbol, alphabetic code, or nothing.
 */
package com.alnolix.ingp.hostp.termapp.util

enum class CurrencyShowingOption {
    SYMBOL, ALPHA, OMITTED
}
