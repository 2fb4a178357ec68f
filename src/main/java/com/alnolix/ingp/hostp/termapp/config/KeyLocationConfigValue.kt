/*
 * Data-class implementation of KeyLocationConfig, so equality and copy work on both location
 * strings.
 */
package com.alnolix.ingp.hostp.termapp.config

data class KeyLocationConfigValue (override val tmkLocation: String, override val pinKeyLocation: String) : KeyLocationConfig
