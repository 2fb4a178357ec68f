/*
 * Holds the text a text input returns; when decoded data omits returnedText, it stays null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TextInputResult(
    val returnedText: String? = null,
)
