/*
 * Kotlinx-serializable record of an optional label, numeric payment mean and service class.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMeanData(
    val label: String? = null,
    val mean: Long? = null,
    val serviceClass: String? = null
)
