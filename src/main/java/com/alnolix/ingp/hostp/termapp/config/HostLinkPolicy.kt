/*
 * Three named choices, SEQUENTIAL, RANDOM and ROUND_ROBIN, that carry no attached data.
 */
package com.alnolix.ingp.hostp.termapp.config

enum class HostLinkPolicy {
    SEQUENTIAL,
    RANDOM,
    ROUND_ROBIN
}
