@file:JvmName("CVMCardsConfigKt")

package com.alnolix.workflow.types

import com.alnolix.ingp.types.iso7812.BinRange

fun List<CVMCardsConfig>.getCardConfigSelectedByPan(pan: String?, hostIndex: Long?) : CVMCardsConfig? {
    pan ?: return null

    if (pan.isEmpty()) {
        return null
    }

    // Masked digits are treated as zeros for the range lookup
    val unMaskedPan = pan.replace("*", "0")

    val panRanges = mutableListOf<BinRange>()

    filter { it.hostIndex == hostIndex }.forEach { cvm ->
        panRanges.add(BinRange(cvm.panLowRange.toString(), cvm.panHighRange.toString()))
    }

    // When ranges of this hostIndex overlap, the one with the greatest start is chosen.
    val sortedRanges = panRanges.sortedByDescending { it.start }

    val binRange = sortedRanges.firstOrNull { it.contains(unMaskedPan) }

    binRange?.let {
        // The config must also match hostIndex. A null hostIndex never matches, so the result is
        // null.
        return firstOrNull {
            it.panLowRange.toString() == binRange.start
                    && it.panHighRange.toString() == binRange.end
                    && hostIndex != null && it.hostIndex == hostIndex
        }
    }
    return null;
}
