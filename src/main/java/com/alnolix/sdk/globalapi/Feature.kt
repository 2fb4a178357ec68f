/*
 * Serializable feature with a name and optional first and last Version values, all defaulting to
 * null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
public data class Feature(
    val firstVersion: Version? = null,
    val lastVersion: Version? = null,
    val name: String? = null
)
