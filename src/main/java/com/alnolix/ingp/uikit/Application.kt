/*
 * Holds an application's id, name and default flag, and can be Java-serialized.
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class Application(
    val id: Int,
    val name: String,
    val isDefault: Boolean
) : Serializable
