package com.alnolix.ingp.uikit

import java.io.Serializable

/**
 * Data class that represents the formatting parameters of an amount, including to make to the
 * amount the elements that represent the currency in which the amount is measured.
 */
data class CountryFormat(
    val currencyPosition: CurrencyPosition,
    val decimalPointCharacter: Char,
    val separatorCharacter: Char,
    val language: Language
) : Serializable
