@file:JvmName("CardPrintingConfigKt")

package com.alnolix.printkit.config

import com.alnolix.ingp.types.iso7812.BinRange

/**
 * Placeholder BIN used when a prefix is missing.
 */
private const val INVALID_BIN = "-1"

/**
 * Function that returns the selected card printing configuration for a specific PAN.
 * Asterisks in the PAN are treated as zeros.
 *
 * @param pan The masked PAN to identify the matching card type.
 * @return The card printing configuration related to the specified PAN, null if not found.
 */
fun List<CardPrintingConfig>.getSelectedCardPrintingConfigByPan(pan: String?): CardPrintingConfig? {
    // Parameters check
    if (pan.isNullOrEmpty()) {
        return null
    }

    // Masked digits count as zeros, so "4111**" is checked as "411100".
    val unMaskPan = pan.replace("*", "0")

    var binRangeList = mutableListOf<BinRange>()

    // Transform the card configuration
    for (cardPrintingConfig in this) {
        binRangeList.add(BinRange(cardPrintingConfig.lowPrefix?:INVALID_BIN, cardPrintingConfig.highPrefix?:INVALID_BIN))
    }

    // Ranges with the highest start are tried first, so when ranges overlap, the one starting
    // latest wins.
    val sortedBinRules = binRangeList.sortedByDescending { it.start }.toList()
    val binRangeSelected: BinRange? = sortedBinRules.firstOrNull {
        it.contains(unMaskPan)
    }


    if (binRangeSelected != null) {
        for (cardPrintingConfig in this) {
            // Find the corresponding card printing configuration
            if ((cardPrintingConfig.lowPrefix == binRangeSelected.start) && (cardPrintingConfig.highPrefix == binRangeSelected.end)) {
                return cardPrintingConfig
            }
        }
    }

    // Nothing found
    return null
}
