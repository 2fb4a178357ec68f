@file:JvmName("OriginalTransactionValidationConfigKt")

package com.alnolix.config

import com.alnolix.ingp.types.iso7812.BinRange

/**
 * Find the card configuration corresponding to the PAN number.
 *
 * @param pan Partial PAN number.
 * @return The first matching card configuration.
 */
internal fun List<OriginalTransactionValidationCardConfig>.getCardConfigSelectedByPan(
    pan: String,
    hostIndex: Long
): OriginalTransactionValidationCardConfig? {
    if (pan.isEmpty()) return null

    // Masked digits become 0, so a masked PAN is checked as its lowest possible value.
    val unMaskPan = pan.replace("*", "0")
    // Ranges are tried by descending start, so the first containing range wins.
    val binRangeSelected = filter { it.hostIndex == hostIndex }
        .map { BinRange(it.panLowRange.toString(), it.panHighRange.toString()) }
        .sortedByDescending { it.start }
        .firstOrNull { it.contains(unMaskPan) } ?: return null

    // Host must also match; only ranges of the requested host are considered.
    return find {
        it.panLowRange.toString() == binRangeSelected.start &&
                it.panHighRange.toString() == binRangeSelected.end &&
                it.hostIndex == hostIndex
    }
}
