/*
 * Holds track 2 equivalent card fields and checks the expiration date and service code formats
 * when it is built.
 */
package com.alnolix.ingp.types.emv

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.iso7812.Pan

data class Track2EquivalentData(
        val pan: Pan,
        val expirationDate: String,
        val serviceCode: String,
        val discretionaryData: String,
        val acceptObfuscated: Boolean = false) {

    init {
        if (!acceptObfuscated)
            checkArgument("expiration date", expirationDate).isYyMm()

        checkArgument("service code", serviceCode).isNumeric(3)
    }
}
