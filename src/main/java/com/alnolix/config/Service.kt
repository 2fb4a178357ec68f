/*
 * Pairs an integer service id with its name; data-class equality compares both fields.
 */
package com.alnolix.config

data class Service(
    val serviceId: Int,
    val serviceName: String
)
