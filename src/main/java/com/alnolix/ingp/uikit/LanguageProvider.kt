/*
 * Serializable setting of an optional package name and a language, defaulting to Language("en",
 * "US").
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class LanguageProvider(
    val packageName: String? = null,
    val language: Language = Language("en", "US")
): Serializable
