/*
 * Bundles the optional messages of a survey exchange; any part missing from the input decodes as
 * null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class CfscreenSurvey(
    val abortResponse: ErrorCode? = null,
    val doneEvent: CfscreenSurveyDoneEvent? = null,
    val startRequest: CfscreenSurveyStartRequest? = null,
    val startResponse: ErrorCode? = null
)
