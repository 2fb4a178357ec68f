/*
 * A Serializable pair of language and country codes, such as "en" and "US".
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class Language(
    val lang: String,
    val country: String,
): Serializable
