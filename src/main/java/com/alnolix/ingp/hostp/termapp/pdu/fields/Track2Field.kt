/*
 * Encodes field 35 for sending: the bytes are a BCD length prefix followed by the BCD-packed track
 * data, and the string form is a string length prefix followed by the hex value. Both getters
 * recompute on every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.bcdBytes

class Track2Field(private val track2: Track2) : Iso8583Field(track2.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            val valueLength = track2.getBcdEncodedLength(fieldSpec.length)
            return valueLength +
                    if (track2.value.length % 2 != 0)
                        // An odd count of characters takes the bcdBytes(false) path, and an even
                        // count takes the default bcdBytes().
                        track2.value.bcdBytes(false) else track2.value.bcdBytes()
        }

    override val valueString: String
        get() {
            return track2.getStringEncodedLength(fieldSpec.length) + track2.toHexString()
        }
}

/**
 * Joins the PAN, a literal D separator, the expiration date, the service code and the
 * discretionary data, in that order.
 */
internal fun com.alnolix.ingp.types.iso7813.Track2.toIso8583Track2Data(): String
        = this.pan + "D" + this.expirationDate + this.serviceCode + this.discretionaryData
