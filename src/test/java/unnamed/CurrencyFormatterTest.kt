/*
 * Checks CurrencyFormatter.getFormattedAmountValue on minor-unit amounts with each display option.
 * The default locale is set to US and restored in finally, so the expected separators and symbols
 * do not depend on the machine that runs the test.
 */
package unnamed

import com.alnolix.workflow.types.CurrencyShowingOption
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal
import java.util.Locale

class CurrencyFormatterTest {
    @Test
    fun minorUnitsAreFormattedWithTheCurrencyOfTheNumericCode() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            // Currency 840 has two decimals, so 1234 minor units become 12.34, followed by the
            // alphabetic code.
            assertEquals("12.34 USD", CurrencyFormatter.getFormattedAmountValue(BigDecimal(1234), CurrencyShowingOption.ALPHA, 840))
            // OMITTED drops the code: 5 minor units become 0.05.
            assertEquals("0.05", CurrencyFormatter.getFormattedAmountValue(BigDecimal(5), CurrencyShowingOption.OMITTED, 840))
            // Currency 392 has no minor unit, so 1500 stays whole and is printed with grouping and
            // the symbol in front.
            assertEquals("¥1,500", CurrencyFormatter.getFormattedAmountValue(BigDecimal(1500), CurrencyShowingOption.SYMBOL, 392))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun aNegativeAmountKeepsItsSign() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            // a settlement total with more refunds than sales
            assertEquals("-12.34 USD", CurrencyFormatter.getFormattedAmountValue(BigDecimal(-1234), CurrencyShowingOption.ALPHA, 840))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
