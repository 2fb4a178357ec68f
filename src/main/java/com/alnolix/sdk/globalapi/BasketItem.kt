package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/** Basket Item */
@Serializable
data class BasketItem (
    val formattedTotalItemPrice: String? = null,
    val name: String? = null,
    val quantity: Long? = null
)
