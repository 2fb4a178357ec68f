@file:JvmName("EmvConfigBuilderKt")

package com.alnolix.ingp.emv

/**
 * Factory to build EMV global configuration
 */
@Deprecated("use buildEmvConfig")
fun buildGlobalConfig(block: EmvConfigBuilder.() -> Unit) = buildEmvConfig(block)

/**
 * Factory to build EMV configuration
 */
fun buildEmvConfig(block: EmvConfigBuilder.() -> Unit) = EmvConfigBuilder().apply(block).build()
