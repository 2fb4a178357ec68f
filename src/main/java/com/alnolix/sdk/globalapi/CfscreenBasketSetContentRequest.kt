/*
 * Serializable request holding optional basket items and a preformatted price string, both
 * defaulting to null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class CfscreenBasketSetContentRequest(
    val basketItems: List<BasketItem>? = null,
    val formattedBasketPrice: String? = null
)
