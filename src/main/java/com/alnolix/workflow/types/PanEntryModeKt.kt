/*
 * Converts entry-mode enums into fixed-width string codes, and maps the card-read EntryMode onto a
 * PanEntryMode.
 */
@file:JvmName("PanEntryModeKt")

package com.alnolix.workflow.types

/**
 * The result is always three characters with leading zeros, e.g. FALLBACK_EMV gives "080".
 */
fun PanEntryMode.encoded() = when (this) {
    PanEntryMode.UNKNOWN -> "000"
    PanEntryMode.MANUAL -> "001"
    PanEntryMode.MAGSTRIPE_STRIPE -> "002"
    PanEntryMode.ICC_READ -> "005"
    PanEntryMode.CTLESS_EMV -> "007"
    PanEntryMode.MAGSTRIPE_STRIPE_OPTION -> "009"
    PanEntryMode.FALLBACK_EMV -> "080"
    PanEntryMode.MAGSTRIPE_STRIPE_OPTION_2 -> "090"
    PanEntryMode.CTLESS_MSD -> "091"
}

fun PinEntryMode.encoded() = when (this) {
    PinEntryMode.UNKNOWN -> "0"
    PinEntryMode.PIN_CAN_BE_ENTERED -> "1"
    PinEntryMode.PIN_CANOT_BE_ENTERED -> "2"
}

/**
 * CONTACT and FALL_FORWARD both become ICC_READ, so either one then encodes as "005".
 */
fun EntryMode.toPanEntryMode() = when (this) {
    EntryMode.MANUAL -> PanEntryMode.MANUAL
    EntryMode.MAGSTRIPE -> PanEntryMode.MAGSTRIPE_STRIPE
    EntryMode.CONTACT -> PanEntryMode.ICC_READ
    EntryMode.FALLBACK -> PanEntryMode.FALLBACK_EMV
    EntryMode.CLESS_MSD -> PanEntryMode.CTLESS_MSD
    EntryMode.CLESS_EMV -> PanEntryMode.CTLESS_EMV
    EntryMode.FALL_FORWARD -> PanEntryMode.ICC_READ
}
