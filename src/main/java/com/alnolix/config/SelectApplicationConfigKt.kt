/*
 * Finds the applications allowed for a card number by matching it against a list of bin-range
 * configs.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso7812.BinRange
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.BinRangeTransactionApplicationsConfig
import com.alnolix.workflow.types.TransactionApplication

fun MutableList<BinRangeTransactionApplicationsConfig>.getMatchApplicationsByPan(pan: String): List<TransactionApplication> {
    if (pan.isEmpty()) {
        return listOf()
    }
    // Masked digits become 0 so that a masked card number can still be tested against the ranges.
    val unMaskPan = pan.replace("*", "0")
    val binRangeList = mutableListOf<BinRange>()
    for (range in this) {
        binRangeList.add(
            BinRange(
                bin1 = range.panLowRange.toString(),
                bin2 = range.panHighRange.toString()
            )
        )
    }
    // Ranges are tried from the highest start down, so when ranges overlap, the one that starts
    // highest wins.
    val binRangeSelected =
        binRangeList.sortedByDescending { it.start }.firstOrNull { it.contains(unMaskPan) }
    // Maps the chosen range back to its config by comparing bounds as strings, and no match gives
    // an empty list.
    return this.firstOrNull {
        it.panLowRange.toString() == binRangeSelected?.start && it.panHighRange.toString() == binRangeSelected?.end
    }?.applications ?: emptyList()
}
