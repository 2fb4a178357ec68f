/*
 * Serializable bundle of basket screen messages; each field defaults to null, so any field absent
 * from the input decodes as null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class CfscreenBasket(
    val doneEvent: CfscreenBasketDoneEvent? = null,
    val hideResponse: ErrorCode? = null,
    val setContentRequest: CfscreenBasketSetContentRequest? = null,
    val setContentResponse: ErrorCode? = null,
    val showResponse: ErrorCode? = null,
)
