/*
 * Maps PosEntryMode values to two-digit string codes and back. Both functions share one table, so
 * every listed mode round-trips, and anything outside the table collapses to "00" on encoding and
 * to UNKNOWN on decoding.
 */
package com.alnolix.ingp.types.emv

fun PosEntryMode.encoded(): String {
    return when (this) {
        PosEntryMode.MANUAL -> "01"
        PosEntryMode.MAGSTRIPE_IGNORE_TRACK2 -> "02"
        PosEntryMode.BARCODE -> "03"
        PosEntryMode.OCR -> "04"
        PosEntryMode.CHIP -> "05"
        PosEntryMode.KEY -> "06"
        PosEntryMode.CTLESS_EMV -> "07"
        PosEntryMode.FALLBACK_MANUAL -> "79"
        PosEntryMode.FALLBACK_MAGSTRIPE -> "80"
        PosEntryMode.MANUAL_ECOMMERCE -> "81"
        PosEntryMode.MAGSTRIPE -> "90"
        else -> "00"
    }
}

/**
 * Matching is exact, so "00", "5" or " 05" all fall through to UNKNOWN, which in turn encodes back
 * to "00".
 */
fun String.toPosEntryMode(): PosEntryMode {
    return when (this) {
        "01" -> PosEntryMode.MANUAL
        "02" -> PosEntryMode.MAGSTRIPE_IGNORE_TRACK2
        "03" -> PosEntryMode.BARCODE
        "04" -> PosEntryMode.OCR
        "05" -> PosEntryMode.CHIP
        "06" -> PosEntryMode.KEY
        "07" -> PosEntryMode.CTLESS_EMV
        "79" -> PosEntryMode.FALLBACK_MANUAL
        "80" -> PosEntryMode.FALLBACK_MAGSTRIPE
        "81" -> PosEntryMode.MANUAL_ECOMMERCE
        "90" -> PosEntryMode.MAGSTRIPE
        else -> PosEntryMode.UNKNOWN
    }
}
