/*
 * Gathers one card's sensitive data from magstripe tracks, manual entry, the kernel PAN and raw
 * EMV tag bytes. The derived getters re-parse their source on every read, so they always reflect
 * the current fields and map. Where several sources exist, the first non-null one in a fixed order
 * wins. itemForSde turns a SensitiveDataItem into a string, and clear empties everything so the
 * same instance can be reused.
 */
package com.alnolix.ingp.p2pe

import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.iso7813.RawMagStripe
import kotlin.text.trimEnd

class SensitiveData(
    var track1Ms: String? = null,
    var track2Ms: String? = null,
    var track3Ms: String? = null,
    var panManual: String? = null,
    var expDateManual: String? = null,
    var chnManual: String? = null,
    var cvv2Manual: String? = null,
    var panFromKernel: String? = null,
    val emvTag: MutableMap<Long, ByteArray> = mutableMapOf()
) {

    /**
     * Each track 1 getter builds a fresh RawMagStripe from track1Ms and caches nothing, so any
     * change to track1Ms shows up on the next read.
     */
    val panFromTrack1Ms: String?
        get() = RawMagStripe(track1Ms).track1?.pan
    val expDateFromTrack1Ms: String?
        get() = RawMagStripe(track1Ms).track1?.expirationDate
    val chnFromTrack1Ms: String?
        get() = RawMagStripe(track1Ms).track1?.name

    val panFromTrack2Ms: String?
        get() = RawMagStripe(rawTrack2 = track2Ms).track2?.pan
    val expDateFromTrack2Ms: String?
        get() = RawMagStripe(rawTrack2 = track2Ms).track2?.expirationDate

    /**
     * Tag 5F21, else tag 56, is decoded as plain text with the platform charset, not as BCD.
     */
    val track1Icc: String?
        get() = emvTag[SensitiveEmvTag.TAG_5F21.tag]?.let { String(it) } ?: emvTag[SensitiveEmvTag.TAG_56.tag]?.let { String(it) }
    /**
     * Tags are tried in the order 57, 5F22, 9F68, and each is BCD-decoded with trailing '?'
     * removed.
     */
    val track2Icc: String?
        get() = emvTag.getItemString(SensitiveEmvTag.EMV_TRACK_2_EQU_DATA) ?: emvTag.getItemString(SensitiveEmvTag.TAG_5F22) ?: emvTag.getItemString(SensitiveEmvTag.TAG_9F68)

    /**
     * Falls back to the text before '=' in track2Icc; if there is no '=', substringBefore returns
     * the whole track.
     */
    val panIcc: String?
        get() = emvTag.getItemString(SensitiveEmvTag.EMV_APPLI_PAN) ?: track2Icc?.substringBefore('=')
    /**
     * Takes the four characters after '=', e.g. "4111111111111111=2512101" gives "2512"; with no
     * '=', substringAfter returns the whole string and its first four characters are used.
     */
    val expDateIcc: String?
        get() = track2Icc?.substringAfter('=')?.take(4)

    // Cardholder name tags hold text, not BCD
    val chnIcc: String?
        get() = emvTag[SensitiveEmvTag.EMV_CARDHOLDER_NAME.tag]?.let { String(it) } ?: emvTag[SensitiveEmvTag.EMV_CARDHOLDER_NAME_EXTENDED.tag]?.let { String(it) }

    /**
     * Priority is chip PAN, then magstripe track 2, then manual entry, then the kernel-reported
     * PAN.
     */
    val pan: String?
        get() = panIcc ?: panFromTrack2Ms ?: panManual ?: panFromKernel

    private fun MutableMap<Long, ByteArray>.getItemString(tag: SensitiveEmvTag): String? = this[tag.tag]?.toItemString()

    private fun ByteArray.toItemString(): String = this.bcdToString().trimEnd('?')

    /**
     * A missing source yields "" rather than null, so callers cannot tell absent data from empty
     * data.
     */
    fun itemForSde(item: SensitiveDataItem): String = when (item) {
        SensitiveDataItem.TRACK1_MS -> track1Ms
        SensitiveDataItem.TRACK1_ICC -> track1Icc
        SensitiveDataItem.TRACK2_MS -> track2Ms
        SensitiveDataItem.TRACK2_ICC -> track2Icc
        SensitiveDataItem.TRACK3_MS -> track3Ms
        SensitiveDataItem.PAN_ICC -> panIcc
        SensitiveDataItem.PAN_FROM_TRACK1_MS -> panFromTrack1Ms
        SensitiveDataItem.PAN_FROM_TRACK2_MS -> panFromTrack2Ms
        SensitiveDataItem.PAN_MANUAL -> panManual
        SensitiveDataItem.EXPIRY_DATE_ICC -> expDateIcc
        SensitiveDataItem.EXPIRY_DATE_FROM_TRACK1_MS -> expDateFromTrack1Ms
        SensitiveDataItem.EXPIRY_DATE_FROM_TRACK2_MS -> expDateFromTrack2Ms
        SensitiveDataItem.EXPIRY_DATE_MANUAL -> expDateManual
        SensitiveDataItem.CHN_ICC -> chnIcc
        SensitiveDataItem.CHN_FROM_TRACK1_MS -> chnFromTrack1Ms
        SensitiveDataItem.CHN_MANUAL -> chnManual
        SensitiveDataItem.CVV2_MANUAL -> cvv2Manual
        SensitiveDataItem.PAN_FROM_KERNEL -> panFromKernel
    } ?: ""

    /**
     * The emvTag map instance is kept but emptied, and afterwards every derived getter returns
     * null.
     */
    fun clear() {
        track1Ms = null
        track2Ms = null
        track3Ms = null
        panManual = null
        expDateManual = null
        chnManual = null
        cvv2Manual = null
        panFromKernel = null
        emvTag.clear()
    }
}
