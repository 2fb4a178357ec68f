package com.alnolix.workflow.paymentlauncher.steps.carddetection

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig

/**
 * Returns the valid configs whose PAN range matches the card number's leading digits. Null, empty
 * or non-digit input gives an empty list.
 */
fun List<CardDetectionCardConfig>.findConfigByCardNumber(cardNumber: String?): List<CardDetectionCardConfig> {
    if (cardNumber.isNullOrEmpty()) return emptyList()
    if (!cardNumber.all { it.isDigit() }) return emptyList()
    return filter {
        (it.isCardConfigValid()) && isCardNumberStartInRange(
            cardNumber,
            it.panLowRange,
            it.panHighRange
        )
    }
}

private fun isCardNumberStartInRange(
    cardNumber: String,
    lowerRange: Int,
    higherRange: Int
): Boolean {
    val cardPrefixRange = IntRange(lowerRange, higherRange)
    // The whole number parses only when it fits an Int, so a full-length PAN overflows to null and
    // falls through to the prefix check below.
    var isCardNumberInRange = cardNumber.toIntOrNull()?.let {
        it in cardPrefixRange
    } ?: false

    // Otherwise compare the card number's prefix of the same length as the upper bound
    if (!isCardNumberInRange && cardNumber.length > higherRange.toString().length) {
        val higherRangeIntLength = higherRange.toString().length
        // For example, range 400000..499999 with card 4111111111111111 takes the prefix 411111,
        // which is in range.
        isCardNumberInRange = cardNumber.substring(0, higherRangeIntLength)
            .toIntOrNull()?.let {
                it in cardPrefixRange
            } ?: false
    }

    return isCardNumberInRange
}
