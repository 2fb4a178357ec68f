package com.alnolix.ingp.hostp.termapp.util

import com.alnolix.ingp.hostp.termapp.util.Constants.VND_CURRENCY_CODE
import com.alnolix.ingp.hostp.termapp.util.Constants.VND_EXTRA_CURRENCY_EXPONENT
import com.alnolix.ingp.types.Amount

/**
 * Extension function to plus the two Amount objects
 */
fun Amount.plus(otherAmount: Amount?): Amount? {
    // A null otherAmount adds zero. The result always keeps this amount's decimalShift and
    // currency and ignores the other's.
    val totalMoneyPaid = value + (otherAmount?.value ?: 0L)
    return Amount(totalMoneyPaid, decimalShift, currencyCode)
}

/**
 * Convert the processingAmount to displayAmount
 * If currencyCode is VND, the final amount will be divided by EXTRA_CURRENCY_EXPONENT and
 * reserve the currency amount fraction decimal digits.
 */
fun Amount.toDisplayAmount(): Amount {
    if (currencyCode == VND_CURRENCY_CODE) {
        // Integer division truncates, so 12345 becomes 123 and the last two digits are lost.
        val displayAmount = value / VND_EXTRA_CURRENCY_EXPONENT
        return Amount(displayAmount, decimalShift, currencyCode)
    }
    return this
}

/**
 * Convert the displayAmount to processingAmount
 * If currencyCode is VND, the final amount will be multiplied by EXTRA_CURRENCY_EXPONENT and
 * reserve the currency amount fraction decimal digits.
 */
fun Amount.toProcessingAmount(): Amount {
    if (currencyCode == VND_CURRENCY_CODE) {
        // This undoes toDisplayAmount only when nothing was truncated: 123 becomes 12300.
        val displayAmount = value * VND_EXTRA_CURRENCY_EXPONENT
        return Amount(displayAmount, decimalShift, currencyCode)
    }
    return this
}
