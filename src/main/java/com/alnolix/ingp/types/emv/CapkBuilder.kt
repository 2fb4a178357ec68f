/*
 * Collects key fields through setters, each of which validates its input before storing it, and
 * then build assembles a Capk once it has checked that the required fields are present.
 */
package com.alnolix.ingp.types.emv

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.checkState

class CapkBuilder {
    private var index: Int? = null
    private var modulus: String? = null
    private var exponent: String? = null
    private var sha1: String? = null
    /**
     * Optional field, so build still succeeds when it is never set.
     */
    private var expiryDate: String = ""

    fun index(idx: Int) {
        checkArgument("capk index", idx).inRange(0, 255)
        index = idx
    }

    /**
     * Stored without any check, unlike the other setters.
     */
    fun modulus(mod: String) {
        modulus = mod
    }

    fun exponent(exp: String) {
        checkArgument("exponent", exp).isHexString(listOf(1, 3))
        exponent = exp
    }

    fun sha1(sha: String) {
        checkArgument("sha1", sha).isHexString(20)
        sha1 = sha
    }

    fun expiryDate(date: String) {
        checkArgument("expiry date", date).isYyyyMmDd()
        expiryDate = date
    }

    /**
     * Expiry date is not checked here, so a Capk may carry the default date.
     */
    fun build(): Capk {
        checkState("index", index).isSet()
        checkState("modulus", modulus).isSet()
        checkState("exponent", exponent).isSet()
        checkState("sha1", sha1).isSet()

        // The !! assertions rely on the checkState calls above failing first for any unset field.
        return Capk(index!!, modulus!!, exponent!!, sha1!!, expiryDate)
    }
}
