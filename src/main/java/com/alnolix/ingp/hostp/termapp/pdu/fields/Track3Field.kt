/*
 * Encodes field 36 as a BCD length prefix plus BCD-packed digits, and the string form as a string
 * length prefix plus the hex value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.bcdBytes

class Track3Field(private val track3: Track3) : Iso8583Field(track3.fieldSpec) {

    override val valueBytes: ByteArray
        get() {
            // This is recomputed on each read. A value such as 123 becomes 123F before packing, so
            // BCD always sees an even number of nibbles.
            val valueLength = track3.getBcdEncodedLength(fieldSpec.length)
            // odd-length values are padded with a trailing 'F' nibble
            return valueLength +
                    if (track3.value.length % 2 != 0)
                        (track3.value + "F").bcdBytes() else track3.value.bcdBytes()
        }

    override val valueString: String
        get() {
            return track3.getStringEncodedLength(fieldSpec.length) + track3.toHexString()
        }
}
