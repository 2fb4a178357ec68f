/*
 * Serializable bundle of a language provider, currency formats and a display mode that defaults to
 * STANDARD.
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class UiKitConfig constructor(
    val languageProvider: LanguageProvider,
    val currencyFormatList: List<CurrencyFormat>,
    val displayMode: DisplayMode = DisplayMode.STANDARD
) : Serializable
