/*
 * Immutable implementation of TerminalSecurityConfig in which all four strings default to empty.
 */
package com.alnolix.config

data class TerminalSecurityConfigValue(
    override val tmk:String = "",
    override val tmkKcv:String = "",
    override val tmkLocation:String = "",
    override val firstKeyLocation:String = ""
) : TerminalSecurityConfig
