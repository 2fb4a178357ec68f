/*
 * Defines string ids for the length-prefix framing schemes, plus a config contract that maps host
 * names to CommsLinks and registers CommsFraming implementations under an id.
 */
package com.alnolix.ingp.comms

const val LENGTH_PREFIX_LE2 = "LENGTH_PREFIX_LE2"
const val LENGTH_PREFIX_BE2 = "LENGTH_PREFIX_BE2"
const val LENGTH_PREFIX_BCD2 = "LENGTH_PREFIX_BCD2"
const val LENGTH_PREFIX_BE4 = "LENGTH_PREFIX_BE4"
const val LENGTH_PREFIX_INCLUSIVE_LE2 = "LENGTH_PREFIX_INCLUSIVE_LE2"
const val LENGTH_PREFIX_INCLUSIVE_BE2 = "LENGTH_PREFIX_INCLUSIVE_BE2"
const val LENGTH_PREFIX_INCLUSIVE_BCD2 = "LENGTH_PREFIX_INCLUSIVE_BCD2"
/**
 * CommsLinks.framing falls back to this id when unset.
 */
const val DEFAULT_FRAMING = LENGTH_PREFIX_BE2

interface CommsConfig {
    val commsLinks: Map<String, CommsLinks>

    fun registerFraming(id: String, framing: CommsFraming)
}
