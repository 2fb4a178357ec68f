/*
 * Serializable response with an optional numeric error and ResultData result, each null when
 * absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionRecoverResponse(
    val error: Long? = null,
    val result: ResultData? = null
)
