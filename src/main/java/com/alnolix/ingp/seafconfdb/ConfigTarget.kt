package com.alnolix.ingp.seafconfdb

/**
 * Which configuration file set ManagedConfig.onConfigurationChanged loads.
 */
enum class ConfigTarget {
    SEAF_COMMON_CONFIG,
    SEAF_MERCHANT_CONFIG
}
