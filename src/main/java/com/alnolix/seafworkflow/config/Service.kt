/*
 * Pairs a numeric service id with a service name.
 */
package com.alnolix.seafworkflow.config

data class Service(
    val serviceId: Int,
    val serviceName: String
)
