/*
 * Serializable holder for two optional numeric settings; keys missing from the input decode to
 * null through their defaults.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class Settings (
    public val ratingMaxValue: Long? = null,
    public val surveyFormat: Long? = null
)
