/*
 * Turns amounts into display strings. formatWithShowingOption and the public
 * getFormattedAmountValue shift the digits into a decimal value. The private overload then adds
 * the currency alpha code or symbol on the side set by the country format.
 * getFormattedAmountValueWithoutCurrency swaps in the local decimal point and inserts group
 * separators. getPointerPositionForAmountEdittext finds where an edit cursor belongs in such a
 * string, just before any trailing currency text.
 */
package com.alnolix.ingp.uikit.impl.view.currency

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.CurrencyPosition
import com.alnolix.ingp.uikit.CurrencyRepresentationStyle
import java.math.BigDecimal

internal object CurrencyUtility {

    private const val DIGIT_STEP = 3
    private const val DEFAULT_DECIMAL_CHARACTER = "."

    /**
     * Treats the digit string as an integer in minor units: the last decimalShift characters
     * become the fraction, padded with zeros, so "12345" with shift 2 gives 123.45 and "5" gives
     * 0.05. Null or empty input yields zero.
     */
    private fun getAmount(amount: String?, decimalShift: Int): BigDecimal {
        return if (!amount.isNullOrEmpty()) {
            BigDecimal(
                    amount.dropLast(decimalShift) + DEFAULT_DECIMAL_CHARACTER +
                            amount.takeLast(decimalShift).padStart(decimalShift, '0')
            )
        } else {
            BigDecimal.ZERO
        }
    }

    fun getFormattedAmountValue(
        amount: BigDecimal?,
        decimalShift: Int = 0,
        currencyFormat: CurrencyFormat
    ): String {
        // A negative shift is clamped to 0 because getAmount passes it to dropLast and takeLast,
        // which throw on a negative count.
        val amountDecimalShift = if (decimalShift < 0) {
            0
        } else {
            decimalShift
        }

        val formattedAmount = getAmount(amount.toString(), amountDecimalShift)
        return getFormattedAmountValue(formattedAmount, currencyFormat)
    }

    private fun getFormattedAmountValue(amount: BigDecimal, currencyFormat: CurrencyFormat): String {
        var tempFormattedAmount = getFormattedAmountValueWithoutCurrency(amount, currencyFormat)

        when (currencyFormat.currencyRepresentationStyle) {
            CurrencyRepresentationStyle.ALPHA -> {
                when (currencyFormat.countryFormat.currencyPosition) {
                    CurrencyPosition.AFTER -> {
                        // Exactly one space separates the currency text from the number;
                        // getPointerPositionForAmountEdittext subtracts that one space when
                        // placing the cursor.
                        tempFormattedAmount += " " + currencyFormat.currencyRepresentation.alpha
                    }
                    CurrencyPosition.BEFORE -> {
                        tempFormattedAmount = currencyFormat.currencyRepresentation.alpha + " " + tempFormattedAmount
                    }
                }
            }

            CurrencyRepresentationStyle.SYMBOL -> {
                when (currencyFormat.countryFormat.currencyPosition) {
                    CurrencyPosition.AFTER -> {
                        tempFormattedAmount += " " +
                                currencyFormat.currencyRepresentation.symbol

                    }
                    CurrencyPosition.BEFORE -> {
                        tempFormattedAmount =
                                currencyFormat.currencyRepresentation.symbol + " " + tempFormattedAmount
                    }
                }
            }

            CurrencyRepresentationStyle.NO_CURRENCY -> {
                // Do nothing
            }
        }
        return tempFormattedAmount
    }

    private fun getFormattedAmountValueWithoutCurrency(amount: BigDecimal, currencyFormat: CurrencyFormat): String {
        val amountToReturned = amount.toString()

        val stringbuilder = StringBuilder(amount.toString())

        // Only a value equal to BigDecimal.ZERO, scale included, skips the separator formatting.
        if (amount == BigDecimal.ZERO) {
            return amountToReturned
        }

        // The decimal point is replaced in the builder at the same index, so indices in the
        // original string still match the builder before any separator is inserted.
        val separatorIndex = amountToReturned.lastIndexOf(".").let {
            if (it == -1) {
                amountToReturned.length
            } else {
                stringbuilder.setCharAt(it, currencyFormat.countryFormat.decimalPointCharacter)
                it
            }
        }

        // Walks left from the decimal point in steps of three, and each insert lands left of all
        // earlier ones, so the remaining indices stay valid. For example, "1234567.89" inserts at
        // 4 and then at 1, giving 1,234,567.89 with ',' as the separator.
        for (i in (separatorIndex - DIGIT_STEP downTo 0) step DIGIT_STEP) {
            // No separator goes at the very start or right after a leading minus sign, so
            // "-123456" becomes -123,456.
            if (i == 0 || (i == 1 && amountToReturned[0] == '-')) {
                break
            }

            stringbuilder.insert(i, currencyFormat.countryFormat.separatorCharacter)
        }
        return stringbuilder.toString()
    }

    internal fun formatWithShowingOption(amount: Amount, currencyFormat: CurrencyFormat, decimalShift: Int = 0): String {
        return getFormattedAmountValue(BigDecimal.valueOf(amount.value), decimalShift, currencyFormat)
    }

    fun getPointerPositionForAmountEdittext(amountString: String, format: CurrencyFormat): Int {
        return when {
            // With the currency before the amount, the cursor goes to the end; otherwise it stops
            // before the space and the trailing text, so "12.50 €" with a one-character symbol
            // gives 5.
            format.countryFormat.currencyPosition == CurrencyPosition.BEFORE -> amountString.length
            else -> {
                when (format.currencyRepresentationStyle) {
                    CurrencyRepresentationStyle.SYMBOL ->
                        amountString.length - format.currencyRepresentation.symbol.length - 1
                    CurrencyRepresentationStyle.ALPHA ->
                        amountString.length - format.currencyRepresentation.alpha.length - 1
                    CurrencyRepresentationStyle.NO_CURRENCY -> amountString.length
                }
            }
        }
    }
}
