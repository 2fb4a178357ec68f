/*
 * Read-only contract exposing two non-null strings: the TMK location and the PIN key location.
 */
package com.alnolix.ingp.hostp.termapp.config

interface KeyLocationConfig  {
    val tmkLocation: String
    val pinKeyLocation: String
}
