/*
 * Immutable data-class implementation of HostSecurityConfig that stores both nullable parts as
 * given.
 */
package com.alnolix.ingp.hostp.termapp.config

data class HostSecurityConfigValue (override val keyLocationConfig: KeyLocationConfig?, override val tleConfig: TleConfig?) : HostSecurityConfig
