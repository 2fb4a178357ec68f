/*
 * Policy values, of which CommsLinks uses SEQUENTIAL when none is given.
 */
package com.alnolix.ingp.comms

enum class CommsPolicy {
    SEQUENTIAL,
    RANDOM,
    ROUND_ROBIN,
}
