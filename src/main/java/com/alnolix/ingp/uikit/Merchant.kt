/*
 * Serializable record of a merchant's integer id, name and default flag.
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class Merchant(
    val id: Int,
    val name: String,
    val isDefault: Boolean
) : Serializable
