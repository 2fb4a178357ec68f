/*
 * Keeps the older configuration type names usable as deprecated aliases of the current EMV config
 * types. JvmName fixes the generated class name.
 */
@file:JvmName("EmvConfigKt")

package com.alnolix.ingp.emv

@Deprecated("use EmvConfigHolder")
typealias DynamicConfig = EmvConfigHolder

@Deprecated("use EmvConfigValue")
typealias PresetGlobalConfig = EmvConfigValue

@Deprecated("use EmvApplicationConfigValue")
typealias PresetApplicationConfig = EmvApplicationConfigValue

@Deprecated("use EmvConfig")
typealias GlobalConfig = EmvConfig

/**
 * Application specific EMV configuration.
 */
@Deprecated("use EmvApplicationConfig")
typealias ApplicationConfig = EmvApplicationConfig
