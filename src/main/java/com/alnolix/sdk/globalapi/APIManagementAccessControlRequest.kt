/*
 * Serializable access-control request whose only field, token, stays null unless it is set or
 * present in decoded input.
 */
package com.alnolix.sdk.globalapi

@kotlinx.serialization.Serializable
data class APIManagementAccessControlRequest (

    val token: String? = null
)
