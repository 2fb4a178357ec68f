/*
 * Holds a finished survey's rating and status; either one decodes as null when missing.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class CfscreenSurveyDoneEvent(
    val ratingValue: Long? = null,
    val status: Long? = null
)
