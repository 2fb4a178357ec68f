/*
 * Serializable acquirer record with an id, a display name and a default flag.
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class Acquirer (
        val id: Int,
        val name: String,
        val isDefault: Boolean) : Serializable
