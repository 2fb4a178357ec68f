package com.alnolix.ingp.p2pe

import com.alnolix.ingp.emv.kernel.Track2EquivalentDataElement
import com.alnolix.ingp.emv.kernel.toTrack2EquivalentData
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * Mask the middle digits of a PAN value contained by a string, keeping the leading digits and the last 4.
 * Values shorter than 12 characters are fully replaced by '*'.
 *
 * @param maskDigit character used to replace numerical digits of the PAN value.
 * @return masked string value.
 */
public fun String.maskPan(maskDigit: String): String {
    val pan = this
    val panLength = pan.length
    // Output length always equals input length; only the middle digits are masked. For example, 12
    // digits keep 3+4 in clear, 13 keep 4+4, and 19 keep 8+4 with 7 masked.
    return when {
        // Short values are always replaced by '*', whatever maskDigit is.
        panLength < 12 -> "*".repeat(panLength)
        panLength == 12 -> "${pan.take(3)}${maskDigit.repeat(5)}${pan.takeLast(4)}"
        panLength == 13 -> "${pan.take(4)}${maskDigit.repeat(5)}${pan.takeLast(4)}"
        // Lengths 14 to 17 keep panLength - 10 leading digits and mask 6. For example, 16 digits
        // give 6 clear, 6 masked, 4 clear.
        panLength < 18 -> "${pan.take(panLength - 10)}${maskDigit.repeat(6)}${pan.takeLast(4)}"
        else -> "${pan.take(8)}${maskDigit.repeat(panLength - 12)}${pan.takeLast(4)}"
    }
}

/**
 * Mask the cardholder name value in a string with spaces.
 *
 * @return masked string value.
 */
public fun String.maskCardholderName(): String {
    return " ".repeat(this.length)
}

/**
 * Mask the discretionary data value in a string by zeros.
 *
 * @return masked string value.
 */
public fun String.maskDiscretionaryData(): String {
    return "0".repeat(this.length)
}

/**
 * Mask the magnetic stripe Track1 data values contained in a string.
 *
 * @receiver magnetic stripe Track1 raw data.
 * @return masked string value.
 */
public fun String.maskTrack1Data(): String = RawMagStripe(this).track1?.run {
    "%B${pan.maskPan("*")}^${name.maskCardholderName()}^0000000${discretionaryData.maskDiscretionaryData()}?"
} ?: ""

/**
 * Mask the magnetic stripe Track2 data values contained in a string.
 *
 * @receiver magnetic stripe Track2 raw data.
 * @return masked string value.
 */
public fun String.maskTrack2Data(): String = RawMagStripe(rawTrack2 = this).track2?.run {
    ";${pan.maskPan("*")}=0000000${discretionaryData.maskDiscretionaryData()}?"
} ?: ""

/**
 * Mask the magnetic stripe Track3 data values contained in a string.
 *
 * @receiver magnetic stripe Track3 string data.
 * @return masked string value.
 */
public fun String.maskTrack3Data(): String = RawMagStripe(rawTrack3 = this).track3?.run {
    ";${data.maskDiscretionaryData()}?"
} ?: ""

/**
 * CVV hidden value.
 *
 * @receiver CVV value
 * @return string with value replaced by zeros.
 */
public fun String.maskCvv2(): String {
    return "0".repeat(length)
}

/**
 * Mask a PAN EMV tag value.
 *
 * @receiver [ByteArray] containing the value stored in the tag.
 * @return [ByteArray] containing the masked version of the tag value.
 */
public fun ByteArray.maskPan(): ByteArray {
    // Trailing '?' characters are stripped before masking, so they are not counted in the length.
    // Masking with "0" keeps the string numeric for bcdBytes.
    val panStr = this.bcdToString().trimEnd('?').maskPan("0")
    return panStr.bcdBytes(false)
}

/**
 * Mask a cardholder name EMV tag value.
 *
 * @receiver [ByteArray] containing the value stored in the tag.
 * @return [ByteArray] containing the masked version of the tag value.
 */
public fun ByteArray.maskCardholderName(): ByteArray {
    // 0x20 is an ASCII space; the result keeps the tag value length.
    return ByteArray(size) { 0x20 }
}

/**
 * Mask a discretionary data EMV tag value.
 *
 * @receiver [ByteArray] containing the value stored in the tag.
 * @return [ByteArray] containing the masked version of the tag value.
 */
public fun ByteArray.maskDiscretionaryData(): ByteArray {
    // Zero-filled array of the same length as the tag value.
    return ByteArray(size)
}

/**
 * Mask a EMV_TRACK_1_DATA tag value.
 *
 * @receiver [ByteArray] containing the value stored in the tag.
 * @return [ByteArray] containing the masked version of the tag value.
 */
public fun ByteArray.maskTrack1(): ByteArray {
    return ByteArray(size)
}

/**
 * Mask a [Track2EquivalentData] object fields.
 *
 * @receiver [Track2EquivalentData] to be masked.
 * @return the masked [Track2EquivalentData].
 */
public fun Track2EquivalentData.masked(): Track2EquivalentData =
    Track2EquivalentData(
        Pan(pan.value.maskPan("0")),
        "0000",
        "000",
        discretionaryData.maskDiscretionaryData(),
        true
    )

/**
 * Mask a EMV_TRACK_2_DATA or TRACK_2_EQUIVALENT_DATA tag value.
 *
 * @receiver [ByteArray] containing the value stored in the tag.
 * @return [ByteArray] containing the masked version of the tag value.
 */
public fun ByteArray.maskTrack2(): ByteArray =
    Track2EquivalentDataElement(this.toTrack2EquivalentData().masked()).valueBytes

/**
 * Tags not listed below are returned as the same array, unmasked.
 */
internal fun maskEmv(tag: Long, value: ByteArray): ByteArray {
    when (tag) {
        SensitiveEmvTag.TAG_5F21.tag, SensitiveEmvTag.TAG_56.tag ->
            return value.maskTrack1()
        // Track 2 style tags are parsed, masked field by field and re-encoded rather than
        // zero-filled.
        SensitiveEmvTag.EMV_TRACK_2_EQU_DATA.tag, SensitiveEmvTag.TAG_5F22.tag,
        SensitiveEmvTag.TAG_9F68.tag ->
            return value.maskTrack2()
        SensitiveEmvTag.EMV_APPLI_PAN.tag ->
            return value.maskPan()
        SensitiveEmvTag.EMV_CARDHOLDER_NAME.tag, SensitiveEmvTag.EMV_CARDHOLDER_NAME_EXTENDED.tag ->
            return value.maskCardholderName()
        SensitiveEmvTag.EMV_TRACK_1_DISCRET_DATA.tag, SensitiveEmvTag.TAG_DF812A.tag,
        SensitiveEmvTag.EMV_TRACK_2_DISCRET_DATA.tag, SensitiveEmvTag.TAG_DF812B.tag ->
            return value.maskDiscretionaryData()
    }

    return value
}
