/*
 * Drives manual entry through its keypad: digits go to the focused field, enter submits, and the
 * result comes back through KitCall. One test covers Luhn refusal and CVV entry; two cover how the
 * configured expiry format shapes the returned date.
 */
package com.alnolix.ingp.uikit

import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.impl.view.UIActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Manual card entry checks the PAN with Luhn for a scheme that asks for it, and returns PAN and CVV.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ManualCardEntryTest {

    /**
     * PAN starting with 4, exactly 16 digits shown as four groups of four, Luhn checked, and a
     * three-digit CVV that cannot be skipped.
     */
    private val visa = CardConfig(
        lowPrefix = 4, highPrefix = 4, panMinLength = 16, panMaxLength = 16,
        panBlockFormat = listOf(4, 4, 4, 4), luhnCheckRequired = true,
        cvvStatus = CvvStatus.CVV_PROMPT_AND_NO_BYPASS, cvvMinLength = 3, cvvMaxLength = 3
    )
    /**
     * Ordered so that index equals digit value, which type relies on.
     */
    private val digits = listOf(
        R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
        R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine
    )

    /**
     * Each character c picks digits[c - '0']; only '0' to '9' are valid, anything else is out of
     * range.
     */
    private fun UIActivity.type(text: String) = text.forEach { findViewById<View>(digits[it - '0'])!!.performClick() }
    private fun UIActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun panFailingLuhnIsRefusedAndAValidCardIsReturned() {
        val host = KitCall.host()
        val kit = AndroidUiKit(host)
        val call = KitCall(host) { kit.secureUiKit.inputManualCardInfo(cardConfigs = listOf(visa)) }
        val screen = call.screen(UIActivity::class.java)

        // 4111111111111112 fails Luhn, so enter shows the invalid-number message and the call
        // stays open.
        screen.type("4111111111111112")
        screen.tap(R.id.button_enter)
        assertEquals(screen.getString(R.string.manual_entry_invalid_card_number_message),
            screen.findViewById<TextView>(R.id.manualEntryTvCardNumberMessage)!!.text.toString())

        // Backspace removes the final 2 and 1 replaces it, giving 4111111111111111, which passes
        // Luhn.
        screen.tap(R.id.button_backspace)
        screen.type("1")
        // Clicking the CVV field's inner editText moves keypad input to that field.
        screen.findViewById<View>(R.id.manualEntryEdtCVVInput)!!.findViewById<View>(R.id.editText)!!.performClick()
        screen.type("123")
        screen.tap(R.id.button_enter)

        val result = call.result()
        assertEquals(UiAction.OK, result.uiAction)
        // Only digits are compared, so any grouping characters in panBlock are ignored.
        assertEquals("4111111111111111", result.panBlock?.filter { it.isDigit() })
        assertEquals("123", result.cvv)
    }

    /** The expiry date typed for a card whose config asks for it in [format]. */
    private fun expiryTyped(format: String, digits: String): ManualEntryResult {
        val host = KitCall.host()
        val kit = AndroidUiKit(host)
        // NO_CVV lets enter succeed without a CVV, so only PAN and expiry are needed.
        val card = visa.copy(isExpiryDateRequired = true, expiryDateFormat = format, cvvStatus = CvvStatus.NO_CVV)
        val call = KitCall(host) { kit.secureUiKit.inputManualCardInfo(cardConfigs = listOf(card)) }
        val screen = call.screen(UIActivity::class.java)

        screen.type("4111111111111111")
        screen.findViewById<View>(R.id.manualEntryEdtExpiryDate)!!.findViewById<View>(R.id.editText)!!.performClick()
        screen.type(digits)
        screen.tap(R.id.button_enter)
        return call.result()
    }

    @Test
    fun anExpiryDateWithAFourDigitYearIsTypedAndReturned() {
        val result = expiryTyped("MM/YYYY", "122030")
        assertEquals(UiAction.OK, result.uiAction)
        // Six digits typed in MM/YYYY come back as 12/2030.
        assertEquals("12/2030", result.expiredDate)
    }

    @Test
    fun anUnsupportedExpiryFormatTakesTheDateAsMonthAndYear() {
        val result = expiryTyped("MM-YY", "1230")
        assertEquals(UiAction.OK, result.uiAction)
        // MM-YY is not a supported format, so the four digits come back as MM/YY with a slash.
        assertEquals("12/30", result.expiredDate)
    }
}
