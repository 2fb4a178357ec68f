package com.alnolix.ingp.types.iso7813

/**
 * Magnetic stripe data as read from the card reader, with each track parsed on access.
 * A track that is absent or can't be parsed gives null.
 */
data class RawMagStripe(val rawTrack1: String? = null, val rawTrack2: String? = null, val rawTrack3: String? = null) {

    /** Track 1: "%B" PAN "^" name "^" YYMM, service code, discretionary data "?" */
    val track1: Track1?
        get() {
            val fields = rawTrack1?.trim()?.removePrefix("%")?.removeSuffix("?")?.split('^') ?: return null
            if (fields.size < 3 || fields[2].length < 7) return null
            return Track1(fields[0].removePrefix("B"), fields[1], fields[2].substring(0, 4), fields[2].substring(4, 7), fields[2].substring(7))
        }

    /** Track 2: ";" PAN "=" (or "D") YYMM, service code, discretionary data "?" */
    val track2: Track2?
        get() {
            val data = rawTrack2?.trim()?.removePrefix(";")?.removeSuffix("?")?.uppercase()?.trimEnd('F') ?: return null
            val separator = data.indexOfFirst { it == '=' || it == 'D' }
            if (separator < 1 || data.length - separator - 1 < 7) return null
            val rest = data.substring(separator + 1)
            return Track2(data.substring(0, separator), rest.substring(0, 4), rest.substring(4, 7), rest.substring(7))
        }

    /** Track 3: the data between the sentinels */
    val track3: Track3?
        get() = rawTrack3?.trim()?.removePrefix(";")?.removeSuffix("?")?.takeIf { it.isNotEmpty() }?.let { Track3(it) }
}
