@file:JvmName("TransactionValidationConfigKt")

package com.alnolix.config

import com.alnolix.ingp.types.iso7812.BinRange

/**
 * Returns null for an empty PAN or when no range of the requested host contains it.
 */
fun List<TransactionValidationCardConfig>.getCardConfigSelectedByPan(
    pan: String, hostIndex: Long
): TransactionValidationCardConfig? {
    if (pan.isEmpty()) {
        return null
    }

    // Masked digits are treated as zeros when matching against bin ranges
    val unMaskPan = pan.replace("*", "0")
    val allPansBinRange: MutableList<BinRange> = mutableListOf()

    for (panRange in this.filter { it.hostIndex == hostIndex }) {
        // Bounds go through Long.toString, so they carry no leading zeros.
        val binRange = BinRange(panRange.panLowRange.toString(), panRange.panHighRange.toString())
        allPansBinRange.add(binRange)
    }
    // The matching range with the highest start is preferred
    val sortedPansBinRange = allPansBinRange.sortedByDescending { it.start }

    // Only ranges of the requested host are considered.
    val binRangeSelected = sortedPansBinRange.firstOrNull { it.contains(unMaskPan) }

    var cardConfigSelected: TransactionValidationCardConfig? = null
    // If several entries share the selected bounds and host, the first in list order wins.
    for (panRange in this) {
        if (panRange.panLowRange.toString() == binRangeSelected?.start
            && panRange.panHighRange.toString() == binRangeSelected?.end
            && panRange.hostIndex == hostIndex
        ) {
            cardConfigSelected = panRange
            break
        }
    }

    return cardConfigSelected
}
