/*
 * Serializable event carrying an optional result, which decodes to null when the field is absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionDoneEvent(
    val result: ResultData? = null
)
