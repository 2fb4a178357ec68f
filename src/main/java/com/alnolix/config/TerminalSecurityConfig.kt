/*
 * Read-only contract of four string settings: tmk, tmkKcv and two key locations.
 */
package com.alnolix.config

interface TerminalSecurityConfig {
    val tmk: String
    val tmkKcv: String
    val tmkLocation: String
    val firstKeyLocation: String
}
