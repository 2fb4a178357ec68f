/*
 * Serializable response with an optional feature list and implementation, both null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class GetGAPIInformationResponse(
    val features: List<Feature>? = null,
    val implementation: Implementation? = null,

    )
