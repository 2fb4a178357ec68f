package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/** A button with its type and label. */
@Serializable
data class ButtonList (
    val buttonType: ButtonCode? = null,
    val label: String? = null
)
