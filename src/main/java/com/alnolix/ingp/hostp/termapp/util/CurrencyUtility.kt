/*
 * Turns an amount in minor units plus an ISO 4217 numeric code into display text. The public
 * formatter resolves a java.util.Currency, inserts the decimal point by that currency's fraction
 * digits, and then formats with the default locale's currency format. The chosen option decides
 * whether the symbol is kept, replaced by the alphabetic code, or stripped. Any null argument
 * yields null.
 */
package com.alnolix.ingp.hostp.termapp.util

import com.alnolix.ingp.types.iso4217.Currency
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

object CurrencyUtility {

    fun getCurrency(numericCode: Int): java.util.Currency {
        // Codes the table does not know fall back to the default locale's currency instead of
        // failing.
        val currency = Currency.byCode(numericCode)
        return currency?.let {
            return java.util.Currency.getInstance(it.alphabeticCode)
        } ?: run {
            java.util.Currency.getInstance(Locale.getDefault())
        }
    }

    private fun getAmount(amount: String, currency: java.util.Currency): BigDecimal {
        // Insert the decimal point according to the currency's fraction digits
        return if (amount.isNotEmpty()) BigDecimal("${amount.dropLast(currency.defaultFractionDigits)}.${amount.takeLast(currency.defaultFractionDigits).padStart(currency.defaultFractionDigits, '0')}")
        else BigDecimal.ZERO
    }

    fun getFormattedAmountValue(
        amount: BigDecimal?,
        currencyShowingOption: CurrencyShowingOption?,
        currencyNumericCode: Int?
    ): String? {
        val currency = currencyNumericCode?.let { getCurrency(it) }
        // The amount's text is read as minor units, so 12345 with a 2-digit currency becomes
        // 123.45, and 5 becomes 0.05 because the padding adds the missing zero.
        val formattedAmount = amount?.let { a -> currency?.let { getAmount(a.toString(), it) } }
        return if (formattedAmount != null && currencyShowingOption != null && currency != null) {
            getFormattedAmountValue(formattedAmount, currencyShowingOption, currency)
        } else null
    }

    private fun getFormattedAmountValue(
        amount: BigDecimal,
        currencyShowingOption: CurrencyShowingOption,
        currency: java.util.Currency
    ): String {
        return when (currencyShowingOption) {
            CurrencyShowingOption.SYMBOL -> {
                val numberFormat = NumberFormat.getCurrencyInstance()
                numberFormat.currency = currency
                // Caps shown decimals at the currency's own fraction digits.
                numberFormat.maximumFractionDigits = currency.defaultFractionDigits
                numberFormat.format(amount)
            }
            CurrencyShowingOption.ALPHA -> {
                "${getFormattedAmountValueWithoutCurrency(amount, currency)} ${currency.currencyCode}"
            }
            CurrencyShowingOption.OMITTED -> {
                getFormattedAmountValueWithoutCurrency(amount, currency)
            }
        }
    }

    private fun getFormattedAmountValueWithoutCurrency(
        amount: BigDecimal,
        currency: java.util.Currency
    ): String {
        // Formats with the symbol first, then cuts it away by position, so the result follows the
        // locale's digit grouping.
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.currency = currency
        numberFormat.maximumFractionDigits = currency.defaultFractionDigits
        val amountString = numberFormat.format(amount)
        var numberIndex = 0

        for (currentChar in amountString) {
            if (currentChar.isDigit()) {
                break
            }
            numberIndex++
        }

        // With a leading symbol, "$1,234.50" has its first digit at index 1 and gives "1,234.50".
        // Text that starts with a digit, such as "1.234,50 €", is instead cut just after its last
        // digit.
        return if (numberIndex > 0) amountString.substring(numberIndex)
        else {
            for (i in amountString.length - 1 downTo 0) {
                if (amountString[i].isDigit()) {
                    numberIndex = i + 1
                    break
                }
            }
            amountString.substring(0, numberIndex)
        }
    }
}
