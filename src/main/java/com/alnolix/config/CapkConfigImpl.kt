/*
 * Plain class implementing CapkConfig; without data-class equality, instances compare by identity.
 */
package com.alnolix.config

class CapkConfigImpl(
    override val rid: String,
    override val ridIndex: Int,
    override val exponent: String,
    override val modulus: String,
    override val sha1: String
) : CapkConfig
