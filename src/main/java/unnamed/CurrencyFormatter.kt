/*
 * Turns an amount held in minor units plus an ISO 4217 numeric currency code into display text.
 * The public entry resolves the currency and rescales the integer amount by that currency's
 * fraction digits. It then renders the amount one of three ways: the locale currency format with
 * symbol, the bare number followed by the alphabetic code, or the bare number alone. The default
 * locale decides separators and where the symbol goes.
 */
package unnamed

import com.alnolix.workflow.types.CurrencyShowingOption

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {
    private fun getCurrency(numericCode: Int): Currency {
        // An unknown numeric code falls back to the default locale's currency instead of failing.
        com.alnolix.ingp.types.iso4217.Currency.byCode(numericCode)?.let {
            return Currency.getInstance(it.alphabeticCode)
        } ?: run {
            return Currency.getInstance(Locale.getDefault())
        }
    }

    // The amount string holds minor units; the last fraction digits become the decimal part
    private fun getAmount(amount: String?, currency: Currency): BigDecimal {
        return if (!amount.isNullOrEmpty()) {
            // With two fraction digits, "1234" gives "12" + "." + "34" = 12.34, and "5" gives "" +
            // "." + "05", which BigDecimal reads as 0.05.
            BigDecimal(
                amount.dropLast(currency.defaultFractionDigits) + "."
                        + amount.takeLast(currency.defaultFractionDigits)
                            .padStart(currency.defaultFractionDigits, '0')
            )
        } else {
            BigDecimal.ZERO
        }
    }

    fun getFormattedAmountValue(
        amount: BigDecimal?,
        currencyShowingOption: CurrencyShowingOption,
        currencyNumericCode: Int
    ): String {
        val currency = getCurrency(currencyNumericCode)
        // The BigDecimal goes in as its string form and is read as minor units, so 1234 in USD
        // shows as 12.34.
        return getAmount(amount?.toString(), currency).let {
            getFormattedAmountValue(it, currencyShowingOption, currency)
        }
    }

    private fun getFormattedAmountValue(
        amount: BigDecimal,
        currencyShowingOption: CurrencyShowingOption,
        currency: Currency
    ) = when (currencyShowingOption) {
        CurrencyShowingOption.SYMBOL -> {
            val currencyInstance = NumberFormat.getCurrencyInstance()
            currencyInstance.currency = currency
            currencyInstance.maximumFractionDigits = currency.defaultFractionDigits
            currencyInstance.format(amount)
        }
        CurrencyShowingOption.ALPHA -> {
            getFormattedAmountValueWithoutCurrency(amount, currency) + " " + currency.currencyCode
        }
        CurrencyShowingOption.OMITTED -> {
            getFormattedAmountValueWithoutCurrency(amount, currency)
        }
    }

    // Strips the currency symbol, whether it is placed before or after the digits
    private fun getFormattedAmountValueWithoutCurrency(amount: BigDecimal, currency: Currency): String {
        NumberFormat.getCurrencyInstance().let {
            it.currency = currency
            it.maximumFractionDigits = currency.defaultFractionDigits
            // Formatting the absolute value keeps the locale's negative pattern out of the text
            // being trimmed; the minus sign is added back in front.
            val formattedWithCurrency = it.format(amount.abs())
            return (if (amount.signum() < 0) "-" else "") + formattedWithCurrency.let {
                var i = 0
                while (i < formattedWithCurrency.length) {
                    if(Character.isDigit(formattedWithCurrency[i])){
                        break
                    }
                    i++
                }
                // Leading non-digits mean the symbol comes first, so "$12.34" becomes "12.34";
                // otherwise the text is cut after its last digit, so "12,34 €" becomes "12,34".
                if (i > 0) {
                    formattedWithCurrency.substring(i)
                } else{
                    var end = 0
                    i = formattedWithCurrency.length - 1
                    while (i >= 0) {
                        if(Character.isDigit(formattedWithCurrency[i])){
                            end = i + 1
                            break
                        }
                        i--
                    }
                    formattedWithCurrency.substring(0, end)
                }
            }
        }
    }
}
