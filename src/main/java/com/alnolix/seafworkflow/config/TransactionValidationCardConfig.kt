package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso7812.BinRange

fun List<TransactionValidationCardConfig>.getCardConfigSelectedByPan(
    pan: String,
    hostIndex: Long
): TransactionValidationCardConfig? {
    // An empty PAN never selects a config.
    if (pan.isEmpty()) return null
    // Masked digits are treated as zeros for range matching
    val unMaskPan = pan.replace("*", "0")
    val listBinRange = map { BinRange(it.panLowRange.toString(), it.panHighRange.toString()) }
    // The range with the highest start that contains the PAN wins
    val binRangeSelect =
        listBinRange.sortedByDescending { it.start }.firstOrNull { it.contains(unMaskPan) }
            ?: return null
    // Only the winning range counts; if it is not configured for this hostIndex, other ranges
    // containing the PAN are not tried.
    return firstOrNull {
        it.panLowRange.toString() == binRangeSelect.start
                && it.panHighRange.toString() == binRangeSelect.end
                && it.hostIndex == hostIndex
    }
}
