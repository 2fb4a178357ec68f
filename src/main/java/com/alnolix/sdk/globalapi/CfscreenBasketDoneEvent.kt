/*
 * Serializable payload with one optional flag, which stays null when the input omits it.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class CfscreenBasketDoneEvent(val isBasketValidated: Boolean? = null)
