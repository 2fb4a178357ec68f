package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection

import com.alnolix.seafworkflow.config.CardDetectionCardConfig

/**
 * Find the configuration to use, based on the start of the card number and the
 * start ranges configured for each card brand
 * @param cardNumber card number digits
 * @return card configurations matching the card number
 */
fun List<CardDetectionCardConfig>.findConfigByCardNumber(cardNumber: String?) : List<CardDetectionCardConfig> {
    return when {
        // Null, empty or any non-digit input matches no configuration.
        cardNumber.isNullOrEmpty() || !cardNumber.all(Character::isDigit) -> emptyList()
        else -> this.filter { cardConfig ->
            if (cardConfig.isCardConfigValid()) {
                isCardNumberStartInRange(cardNumber, cardConfig.binRangeLowValue, cardConfig.binRangeHighValue)
            } else {
                false
            }
        }
    }
}

private fun isCardNumberStartInRange(cardNumber: String, lowerRange: Int, higherRange: Int): Boolean {
    val cardPrefixRange = lowerRange..higherRange

    // This is null when the number overflows Int, as long card numbers do.
    cardNumber.toIntOrNull()?.let {
        // If the whole card number falls within the range
        if (cardPrefixRange.contains(it)) return true
    }

    // if the number is larger, then check the portion of the number that matches the high range size (i.e.: 5679 10 0000 => 5679 => 5679 >= 5600 <= 5700)
    val higherRangePanSize = higherRange.toString().length
    if (cardNumber.length > higherRangePanSize) {
        return cardNumber.substring(0, higherRangePanSize).toIntOrNull()?.let {
            cardPrefixRange.contains(it)
        } ?: false
    }

    // A number no longer than the high bound that missed the whole-number check never matches.
    return false
}
