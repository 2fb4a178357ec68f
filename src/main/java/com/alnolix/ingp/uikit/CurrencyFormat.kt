package com.alnolix.ingp.uikit

import java.io.Serializable

/**
 * Currency format data class. Gets the data associated with the format and how it appears in the different fields.
 */
data class CurrencyFormat(
    val currencyRepresentation: CurrencyRepresentation,
    val currencyRepresentationStyle: CurrencyRepresentationStyle,
    val countryFormat: CountryFormat
) : Serializable
