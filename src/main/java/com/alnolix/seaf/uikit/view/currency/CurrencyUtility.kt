package com.alnolix.seaf.uikit.view.currency

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.CurrencyPosition
import com.alnolix.ingp.uikit.CurrencyRepresentationStyle
import java.math.BigDecimal

/**
 * Utility class used to do the calculations and process about the Currency.
 */
 object CurrencyUtility {


    private const val DEFAULT_DECIMAL_CHARACTER= "."
    private const val DIGIT_STEP = 3
    /**
     *  Converts the amount from string to big decimal.
     */
    private fun getAmount(amount: String?, decimalShift : Int): BigDecimal {
        // A null or empty string gives zero rather than a parse failure.
        return if(amount.isNullOrEmpty()){
            BigDecimal.ZERO
        }else{
            val integralPart: String = amount.dropLast(decimalShift)
            // Short inputs are padded with leading zeros. "5" with a shift of 2 becomes ".05",
            // that is 0.05.
            val fractionPart: String = amount.takeLast(decimalShift).padStart(decimalShift, '0')
            BigDecimal("$integralPart$DEFAULT_DECIMAL_CHARACTER$fractionPart")
        }
    }
    /**
     * Converts the amount in BIG DECIMAL format into the CurrencyFormat given
     */
    fun getFormattedAmountValue(amount: BigDecimal?, decimalShift : Int = 0, currencyFormat: CurrencyFormat): String {
        // A negative shift is treated as zero, so no digits move into the fraction.
        val amountFormatDecimalShift =  decimalShift.takeIf { it >= 0 }?:0
        val formattedAmount = getAmount(amount?.toString(), amountFormatDecimalShift)
        return getFormattedAmountValue(formattedAmount, currencyFormat)
    }
    /**
     * Converts the amount in BIG DECIMAL format into the CurrencyFormat given
     */
    private fun getFormattedAmountValue(amount: BigDecimal, currencyFormat: CurrencyFormat): String {
        var formattedAmount = getFormattedAmountValueWithoutCurrency(amount, currencyFormat)
        // The currency text is joined to the amount by exactly one space, which
        // getPointerPositionForAmountEdittext relies on.
        when (currencyFormat.currencyRepresentationStyle) {
            CurrencyRepresentationStyle.SYMBOL -> {
                when (currencyFormat.countryFormat.currencyPosition) {
                    CurrencyPosition.BEFORE -> formattedAmount =
                        "${currencyFormat.currencyRepresentation.symbol} $formattedAmount"
                    CurrencyPosition.AFTER -> formattedAmount =
                        "$formattedAmount ${currencyFormat.currencyRepresentation.symbol}"
                }
            }
            CurrencyRepresentationStyle.ALPHA -> {
                when (currencyFormat.countryFormat.currencyPosition) {
                    CurrencyPosition.BEFORE -> formattedAmount =
                        "${currencyFormat.currencyRepresentation.alpha} $formattedAmount"
                    CurrencyPosition.AFTER -> formattedAmount =
                        "$formattedAmount ${currencyFormat.currencyRepresentation.alpha}"
                }
            }
            CurrencyRepresentationStyle.NO_CURRENCY -> {
            }
        }
        return formattedAmount
    }
    /**
     * Converts the amount in BIG DECIMAL format into the CurrencyFormat given without showing
     * the currency symbol
     */
    private fun getFormattedAmountValueWithoutCurrency(
        amount: BigDecimal,
        currencyFormat: CurrencyFormat
    ): String{
        var formattedAmount = amount.toString()
        val stringBuilder = StringBuilder(amount.toString())
        // BigDecimal equality includes scale, so only a zero with no fraction digits returns here
        // unformatted.
        if (amount == BigDecimal.ZERO) return formattedAmount
        var decimalPosition = formattedAmount.lastIndexOf(".")
        if(decimalPosition == -1){
            decimalPosition = formattedAmount.length
        } else{
            stringBuilder.setCharAt(decimalPosition,(currencyFormat.countryFormat.decimalPointCharacter))
        }
        // Separators go in every three digits, walking left from the decimal point, so each
        // insertion leaves the positions still to visit unchanged. With "," as separator,
        // "1234567.89" becomes "1,234,567.89". Stopping at 1 avoids a leading separator, and one
        // right after a minus sign.
        var pos = decimalPosition - DIGIT_STEP
        while (pos >= 1 && !(pos == 1 && formattedAmount[0] == '-')) {
            stringBuilder.insert(pos, currencyFormat.countryFormat.separatorCharacter)
            pos -= DIGIT_STEP
        }
        formattedAmount = stringBuilder.toString()
        return formattedAmount
    }


    /**
     * Formats the entered amount, the last decimalShift digits being the decimal part.
     * Assume enterValue = 555 and decimalShift = 2, the amount will be 5.55,
     * and with the currency "USD" shown after the amount it will result 5.55 USD
     * @param amount The entered amount
     * @param currencyFormat The currency format in which the amount has to be shown
     * @param decimalShift The number of digits of the decimal part
     */
    fun formatWithShowingOption(
        amount: Amount,
        currencyFormat: CurrencyFormat, decimalShift : Int = 0
    ): String? {
        val amountValue = BigDecimal.valueOf(amount.value)
        return getFormattedAmountValue(amountValue, decimalShift, currencyFormat)
    }

    // Use to get pointer position of amount edittext
    fun getPointerPositionForAmountEdittext(amountString: String, format : CurrencyFormat) : Int{
         return if (format.countryFormat.currencyPosition == CurrencyPosition.BEFORE){
            amountString.length
        } else {
            // With the currency after the amount, subtract its text and the one space before it so
            // the cursor stays after the last digit. For example "5.55 USD" gives 8 - 3 - 1 = 4.
            when (format.currencyRepresentationStyle) {
                CurrencyRepresentationStyle.SYMBOL -> {
                    amountString.length - format.currencyRepresentation.symbol.length - 1
                }
                CurrencyRepresentationStyle.ALPHA -> {
                    amountString.length - format.currencyRepresentation.alpha.length - 1
                }
                CurrencyRepresentationStyle.NO_CURRENCY -> amountString.length
            }
        }
    }
}
