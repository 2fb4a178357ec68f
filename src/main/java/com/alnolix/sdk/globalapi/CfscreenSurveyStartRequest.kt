/*
 * Serializable request body pairing an optional message with optional settings, both defaulting to
 * null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class CfscreenSurveyStartRequest(
    val message: String? = null,

    val settings: Settings? = null
)
