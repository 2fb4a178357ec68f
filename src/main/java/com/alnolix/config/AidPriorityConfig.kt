/*
 * Interface exposing one triple of a string, an integer and a PRIMARY or SECONDARY priority.
 */
package com.alnolix.config

interface AidPriorityConfig {
    val priorityConfigs: Triple<String, Int, AidPriority>

    enum class AidPriority {
        PRIMARY,
        SECONDARY
    }
}
