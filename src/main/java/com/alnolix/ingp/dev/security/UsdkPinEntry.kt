/*
 * Builds the Bundle that configures a pinpad PIN entry: allowed PIN lengths, the key timeout and,
 * only when a block format is given, the PAN data and format number.
 */
package com.alnolix.ingp.dev.security

import android.os.Bundle
import com.alnolix.ingp.types.hexToByteArray

fun pinEntryBundle(
    minPinLength: Int,
    maxPinLength: Int,
    allowBypass: Boolean,
    firstKeyEntryTimeout: Int,
    format: PinBlockFormat? = null,
    pan: String? = null
): Bundle {
    val paramBundle = Bundle()
    // Bypass adds a leading 0 before the allowed lengths, so min 4 and max 6 give [0,4,5,6] with
    // bypass and [4,5,6] without.
    val pinLimits: ByteArray = if (allowBypass) {
        ByteArray(maxPinLength - minPinLength + 2) {
            if (it == 0) 0.toByte()
            else (minPinLength + it - 1).toByte()
        }
    } else {
        ByteArray(maxPinLength - minPinLength + 1) {
            (minPinLength + it).toByte()
        }
    }
    paramBundle.putByteArray("pinLimit", pinLimits)
    paramBundle.putInt("betweenPinKeyTimeout", firstKeyEntryTimeout)

    if (format != null) {
        when (format) {
            PinBlockFormat.BLOCK_FORMAT_0, PinBlockFormat.BLOCK_FORMAT_3 -> {
                pan?.let {
                    // Formats 0 and 3 keep the rightmost 16 PAN digits, left-padded with zeros, so
                    // a 12-digit PAN gets four leading zeros before hexToByteArray.
                    val modCN: ByteArray = hexToByteArray(it.padStart(16, '0').takeLast(16))
                    paramBundle.putByteArray("panBlock", modCN)
                }
            }

            PinBlockFormat.BLOCK_FORMAT_4 -> {
                pan?.let {
                    // Format 4 passes the full PAN string unchanged.
                    paramBundle.putString("cardNo", it)
                }
            }
        }
    }

    if (format != null) {
        paramBundle.putByte(
            "pinBlockFormat", when(format) {
                PinBlockFormat.BLOCK_FORMAT_0 -> 0
                PinBlockFormat.BLOCK_FORMAT_3 -> 3
                PinBlockFormat.BLOCK_FORMAT_4 -> 4
            }.toByte()
        )
    }
    return paramBundle
}
