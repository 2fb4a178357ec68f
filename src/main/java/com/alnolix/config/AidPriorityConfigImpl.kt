/*
 * Data class implementing AidPriorityConfig by holding the priority triple as its constructor
 * property.
 */
package com.alnolix.config

data class AidPriorityConfigImpl(
        override val priorityConfigs: Triple<String, Int, AidPriorityConfig.AidPriority>
) : AidPriorityConfig
