/*
 * Serializable holder for optional major, minor and patch numbers and a wrapper type, each
 * defaulting to null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class Implementation(
    val major: Long? = null,
    val minor: Long? = null,
    val patch: Long? = null,
    val wrapperType: String? = null
)
