/*
 * Holds an optional access-control request and response, clear-control error code and get-param
 * response for kotlinx serialization, each defaulting to null.
 */
package com.alnolix.sdk.globalapi

@kotlinx.serialization.Serializable
data class APIManagement (

    val accessControlRequest: APIManagementAccessControlRequest? = null,

    val accessControlResponse: APIManagementAccessControlResponse? = null,

    val clearControlResponse: ErrorCode? = null,

    val getParamResponse: APIManagementGetParamResponse? = null
)
