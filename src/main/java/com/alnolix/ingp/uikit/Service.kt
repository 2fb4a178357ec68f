package com.alnolix.ingp.uikit

import java.io.Serializable

/**
 * This class represents a Host.
 * @property [id] is an unique identification for the Host.
 * @property [name] is the name of the Service.
 * @property [isDefault] it is a flag that indicates whether this is the default service.
 */
data class Service(val id: Int,
                   val name: String,
                   val isDefault: Boolean) : Serializable
