/*
 * Immutable record of one key's index, modulus, exponent, hash and expiry.
 */
package com.alnolix.ingp.types.emv

data class Capk(
    val index: Int,
    val modulus: String,
    val exponent: String,
    val sha1: String,
    val expiryDate: String
)
