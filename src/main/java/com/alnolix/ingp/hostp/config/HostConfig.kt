/*
 * Read-only contract exposing a host's label, numeric index and protocol string.
 */
package com.alnolix.ingp.hostp.config

interface HostConfig {
    val label : String
    val index : Int
    val protocol : String
}
