/*
 * Packs Track 2 equivalent data into BCD as PAN, '=', expiration, service code and discretionary
 * data, and toTrack2EquivalentData splits the decoded text back at fixed offsets.
 */
package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan

class Track2EquivalentDataElement(val track2: Track2EquivalentData) : EmvDataElement(TAG) {

    override val valueBytes: ByteArray
        get() = with(track2) {
            "${pan.value}=$expirationDate$serviceCode$discretionaryData".bcdBytes(false)
        }

    /**
     * 0x57 b n <=19 Track 2 Equivalent Data Optional
     * Track 2 Equivalent Data possibly with discretionary data
     */

    companion object {

        const val NAME = "Track 2 Equivalent Data"
        /**
         * Decimal 87 equals tag 0x57.
         */
        const val TAG = 87L
    }
}

fun ByteArray.toTrack2EquivalentData(): Track2EquivalentData {
    return with(bcdToString()) {
        // Example: "123456=2512201999" gives eqIndex 6, expiration "2512", service "201" and
        // discretionary "999"; text without '=' gives eqIndex -1, and substring then throws.
        val eqIndex = indexOfFirst { it == '=' }
        val pan = Pan(substring(0, eqIndex))
        val expiration = substring(eqIndex + 1, eqIndex + 5)
        val service = substring(eqIndex + 5, eqIndex + 8)
        // Discretionary data ends at the first '?', or at the end of the text when there is none.
        val discData = substring(eqIndex + 8, indexOfFirst { it == '?' }.let {
            if (it == -1) length else it
        })
        Track2EquivalentData(pan, expiration, service, discData)
    }
}
