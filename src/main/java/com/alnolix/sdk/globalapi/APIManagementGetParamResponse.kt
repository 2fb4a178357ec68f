/*
 * Kotlinx-serializable reply holding an optional API management URL and numeric error, both null
 * by default.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIManagementGetParamResponse (
    @SerialName("apiManagementUrl") val apiManagementURL: String? = null,

    val error: Long? = null
)
