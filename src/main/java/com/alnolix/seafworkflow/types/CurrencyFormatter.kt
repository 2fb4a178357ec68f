/*
 * Formats an amount held in minor units as a display string. The public method resolves an ISO
 * 4217 numeric code to a java.util.Currency, scales the amount by that currency's fraction digits,
 * and then renders it with the default-locale currency format in one of three ways: with the
 * symbol, with the alphabetic code appended, or with no currency mark.
 */
package com.alnolix.seafworkflow.types

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import com.alnolix.ingp.types.iso4217.Currency as Iso4217Currency

object CurrencyFormatter {

    /**
     * Numeric codes that cannot be resolved fall back to the currency of the default locale.
     */
    private fun getCurrency(numericCode: Int): Currency {
        return Iso4217Currency.byCode(numericCode)?.let {
            Currency.getInstance(it.alphabeticCode)
        } ?: Currency.getInstance(Locale.getDefault())
    }

    // The amount is given in minor units; the last fraction digits become the decimal part.
    private fun getAmount(
        amount: String?,
        currency: Currency,
    ): BigDecimal {
        if (amount.isNullOrEmpty()) return BigDecimal.ZERO

        // With two fraction digits, "12345" splits into "123" and "45", giving 123.45; "7" splits
        // into "" and "07", giving BigDecimal(".07"), which is 0.07.
        val integralPart = amount.dropLast(currency.defaultFractionDigits)
        val fractionalPart = amount.takeLast(currency.defaultFractionDigits)
            .padStart(currency.defaultFractionDigits, '0')

        return BigDecimal("$integralPart.$fractionalPart")
    }

    fun getFormattedAmountValue(
        amount: BigDecimal?,
        currencyShowingOption: CurrencyShowingOption,
        currencyNumericCode: Int,
    ): String {
        val currency = getCurrency(currencyNumericCode)
        // A null amount reaches getAmount as null and is formatted as zero.
        val formattedAmount = getAmount(amount?.toString(), currency)
        return getFormattedAmountValue(
            amount = formattedAmount,
            currencyShowingOption = currencyShowingOption,
            currency = currency,
        )
    }

    private fun getFormattedAmountValue(
        amount: BigDecimal,
        currencyShowingOption: CurrencyShowingOption,
        currency: Currency,
    ): String =
        when (currencyShowingOption) {
            CurrencyShowingOption.SYMBOL -> {
                val currencyFormat = NumberFormat.getCurrencyInstance()
                currencyFormat.currency = currency
                currencyFormat.maximumFractionDigits = currency.defaultFractionDigits
                currencyFormat.format(amount)
            }

            // Produces, for example, "123.45 EUR": the digits without a symbol, followed by the
            // alphabetic code.
            CurrencyShowingOption.ALPHA -> {
                val formattedAmount = getFormattedAmountValueWithoutCurrency(amount, currency)
                "$formattedAmount ${currency.currencyCode}"
            }

            CurrencyShowingOption.OMITTED -> getFormattedAmountValueWithoutCurrency(amount, currency)
        }

    // Strips the currency symbol, whether it precedes or follows the digits.
    private fun getFormattedAmountValueWithoutCurrency(
        amount: BigDecimal,
        currency: Currency,
    ): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.currency = currency
        numberFormat.maximumFractionDigits = currency.defaultFractionDigits
        // The absolute value is formatted so that the locale's negative pattern cannot add marks
        // around the digits; a plain minus sign is prepended afterwards instead.
        val formattedAmount = numberFormat.format(amount.abs())
        val sign = if (amount.signum() < 0) "-" else ""
        var startIndex = 0
        for (char in formattedAmount) {
            if (char.isDigit()) break
            startIndex++
        }
        // For "$1,234.50", the one leading non-digit gives startIndex 1, so the result is
        // "1,234.50".
        return if (startIndex > 0) {
            sign + formattedAmount.substring(startIndex)
        } else {
            // With no leading mark, everything after the last digit is cut, so "1.234,50 €"
            // becomes "1.234,50".
            var endIndex = 0
            for (index in formattedAmount.length - 1 downTo 0) {
                if (formattedAmount[index].isDigit()) {
                    endIndex = index + 1
                    break
                }
            }
            sign + formattedAmount.substring(0, endIndex)
        }
    }
}
