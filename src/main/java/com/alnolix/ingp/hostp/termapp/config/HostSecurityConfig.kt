/*
 * Read-only contract that pairs key-location and TLE settings, either of which may be null.
 */
package com.alnolix.ingp.hostp.termapp.config

interface HostSecurityConfig {
    val keyLocationConfig: KeyLocationConfig?
    val tleConfig: TleConfig?
}
