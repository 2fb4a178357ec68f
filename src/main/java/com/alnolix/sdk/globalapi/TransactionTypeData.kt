/*
 * Serializable label and numeric value pair, both optional and null when absent.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionTypeData(
    val label: String? = null,
    val value: Long? = null
)
