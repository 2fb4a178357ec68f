/*
 * Read-only key fields: rid, ridIndex, exponent, modulus and sha1, all strings except ridIndex.
 */
package com.alnolix.config

interface CapkConfig {
    val rid: String
    val ridIndex: Int
    val exponent: String
    val modulus: String
    val sha1: String
}
