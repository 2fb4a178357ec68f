package com.alnolix.ingp.uikit

import java.io.Serializable

/**
 * Representation of a currency: numeric code, symbol and alpha code,
 * used depending on the CurrencyRepresentationStyle.
 */
data class CurrencyRepresentation(
    val currencyCode: Int,
    val symbol: String,
    val alpha: String,
) : Serializable
