package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Version number made of major, minor and patch parts.
 */
@Serializable
data class Version (val major: Long? = null, val minor: Long? = null, val patch: Long? = null)
