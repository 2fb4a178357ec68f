/*
 * Builds the fixed set of currency display formats that the app offers, in the order USD, VND,
 * GBP, CNY, ZAR, ZWL. Each entry pairs a CurrencyRepresentation (a number, a symbol and a
 * three-letter code) with SYMBOL style and a CountryFormat. The CountryFormat says whether the
 * symbol goes before or after the amount and which characters separate groups and decimals.
 */
package com.alnolix.ingp.paymentlauncher.app.format

import com.alnolix.ingp.uikit.CountryFormat
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.CurrencyPosition.AFTER
import com.alnolix.ingp.uikit.CurrencyPosition.BEFORE
import com.alnolix.ingp.uikit.CurrencyRepresentation
import com.alnolix.ingp.uikit.CurrencyRepresentationStyle.SYMBOL
import com.alnolix.ingp.uikit.Language

private const val SPACE = ' '
/**
 * COMMA and DOT are the only characters the list below uses for separatorCharacter and
 * decimalPointCharacter, and each entry sets both of them directly.
 */
private const val COMMA = ','
private const val DOT = '.'
private const val APOSTROPHE = '\''

/**
 * Builds a new list on each call, and the same language goes into every CountryFormat, so all six
 * entries show text in one language.
 */
fun getCurrencyFormatList(language: Language) = listOf(
    CurrencyFormat(
        CurrencyRepresentation(840, "$", "USD"),
        SYMBOL,
        CountryFormat(
            currencyPosition = BEFORE,
            separatorCharacter = DOT,
            decimalPointCharacter = COMMA,
            language = language
        )
    ),
    CurrencyFormat(
        CurrencyRepresentation(704, "₫", "VND"),
        SYMBOL,
        CountryFormat(
            currencyPosition = AFTER,
            separatorCharacter = DOT,
            decimalPointCharacter = DOT,
            language = language
        )
    ),
    CurrencyFormat(
        CurrencyRepresentation(826, "£", "GBP"),
        SYMBOL,
        CountryFormat(
            currencyPosition = BEFORE,
            separatorCharacter = DOT,
            decimalPointCharacter = COMMA,
            language = language
        )
    ),
    CurrencyFormat(
        CurrencyRepresentation(156, "¥", "CNY"),
        SYMBOL,
        CountryFormat(
            currencyPosition = BEFORE,
            separatorCharacter = COMMA,
            decimalPointCharacter = DOT,
            language = language
        )
    ),
    CurrencyFormat(
        CurrencyRepresentation(710, "R", "ZAR"),
        SYMBOL,
        CountryFormat(
            currencyPosition = BEFORE,
            separatorCharacter = COMMA,
            decimalPointCharacter = DOT,
            language = language
        )
    ),
    CurrencyFormat(
        CurrencyRepresentation(932, "$", "ZWL"),
        SYMBOL,
        CountryFormat(
            currencyPosition = BEFORE,
            separatorCharacter = DOT,
            decimalPointCharacter = COMMA,
            language = language
        )
    )
)
