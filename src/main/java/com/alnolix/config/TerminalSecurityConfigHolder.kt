package com.alnolix.config

/**
 *  Mutable holder that delegates every property to the current TerminalSecurityConfigValue
 */
class TerminalSecurityConfigHolder(var current: TerminalSecurityConfigValue = TerminalSecurityConfigValue()) : TerminalSecurityConfig {

    /**
     * Each getter reads current on every call, so swapping current changes what existing
     * references see.
     */
    override val tmk: String
        get() = current.tmk

    override val tmkKcv: String
        get() = current.tmkKcv

    override val tmkLocation: String
        get() = current.tmkLocation

    override val firstKeyLocation: String
        get() = current.firstKeyLocation
}
