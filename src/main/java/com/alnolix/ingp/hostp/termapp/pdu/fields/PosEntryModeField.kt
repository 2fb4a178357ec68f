/*
 * Sends the POS entry mode as BCD bytes that are recomputed on each access. It defines the string
 * codes for PAN and PIN entry modes, which are used both to build a PosEntryMode and to parse one
 * back. Each encoder's output is paired with the decoder that reads it.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

class PosEntryModeField(private val posEntryMode: PosEntryMode) :
    Iso8583Field(posEntryMode.fieldSpec) {

    override val valueBytes: ByteArray
        get() = posEntryMode.toBcdBytes()

    override val valueString: String
        get() = posEntryMode.toHexString()
}


/**
 * Each result is exactly three digits, a two-digit prefix plus one digit, so that the PIN digit
 * always lands at index 3.
 */
fun PanEntryMode.encoded() =
        when (this) {
            PanEntryMode.UNKNOWN -> "00" + "0"
            PanEntryMode.MANUAL -> "00" + "1"
            PanEntryMode.MAGSTRIPE_STRIPE -> "00" + "2"
            PanEntryMode.ICC_READ -> "00" + "5"
            PanEntryMode.CTLESS_EMV -> "00" + "7"
            PanEntryMode.MAGSTRIPE_STRIPE_OPTION -> "00" + "9"
            PanEntryMode.FALLBACK_EMV -> "08" + "0"
            PanEntryMode.MAGSTRIPE_STRIPE_OPTION_2 -> "09" + "0"
            PanEntryMode.CTLESS_MSD -> "09" + "1"
        }

/**
 * Unrecognised three-digit codes fall back to UNKNOWN, which then encodes as "000".
 */
fun String.toPanEntryMode() =
        when (this) {
            "00" + "0" -> PanEntryMode.UNKNOWN
            "00" + "1" -> PanEntryMode.MANUAL
            "00" + "2" -> PanEntryMode.MAGSTRIPE_STRIPE
            "00" + "5" -> PanEntryMode.ICC_READ
            "00" + "7" -> PanEntryMode.CTLESS_EMV
            "00" + "9" -> PanEntryMode.MAGSTRIPE_STRIPE_OPTION
            "08" + "0" -> PanEntryMode.FALLBACK_EMV
            "09" + "0" -> PanEntryMode.MAGSTRIPE_STRIPE_OPTION_2
            "09" + "1" -> PanEntryMode.CTLESS_MSD
            else -> PanEntryMode.UNKNOWN
        }

/**
 * Only "0", "1" and "2" are recognised. Any other digit is read as UNKNOWN.
 */
fun String.toPinEntryMode() =
        when (this) {
            "0" -> PinEntryMode.UNKNOWN
            "1" -> PinEntryMode.PIN_CAN_BE_ENTERED
            "2" -> PinEntryMode.PIN_CANOT_BE_ENTERED
            else -> PinEntryMode.UNKNOWN
        }

fun PinEntryMode.encoded() =
        when (this) {
            PinEntryMode.UNKNOWN -> "0"
            PinEntryMode.PIN_CAN_BE_ENTERED -> "1"
            PinEntryMode.PIN_CANOT_BE_ENTERED -> "2"
        }

/**
 * The input needs at least 4 characters, or substring throws. Characters after the fourth are
 * ignored. For example, "0912" gives CTLESS_MSD with PIN_CANOT_BE_ENTERED.
 */
fun String.toPosEntryMode() =
        PosEntryMode(
                this.substring(0,3).toPanEntryMode(),
                this.substring(3,4).toPinEntryMode())


/**
 * This yields the same four-digit string that the PosEntryMode constructor passes as its value.
 */
fun PosEntryMode.encoded() = this.panEntryMode.encoded() + this.pinEntryMode.encoded()
