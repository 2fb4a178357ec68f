package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any may be omitted when decoding.
 */
@Serializable
data class TextInputContent(
    val editMode: EditMode? = null,
    val initialText: String? = null,
    val inputType: InputType? = null,
    val password: Boolean? = null, // Text should be secured during input
    val regex: String? = null, // Regex to check if text is correct
)
