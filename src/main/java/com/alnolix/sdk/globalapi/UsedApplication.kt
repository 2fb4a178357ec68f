package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Contains the used application (service class name and application identifier)
 */
@Serializable
data class UsedApplication (val applicationIdentifier: Long? = null, val serviceClassName: String? = null)
