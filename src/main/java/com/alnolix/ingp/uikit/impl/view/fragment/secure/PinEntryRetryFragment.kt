/*
 * Shows the PIN entry screen after a wrong PIN. After the base fragment builds the view, it reads
 * the remaining-attempts count from the data map. When that count is positive, the message becomes
 * the count followed by a localized attempts-remaining phrase. When an Amount is present, it is
 * formatted with its own decimalShift and currency format. newInstance stores the data map in the
 * arguments Bundle under "data_key", the same way the other secure screens do.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.PinEntryRetryScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SerializableKey
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility

import java.math.BigDecimal
import java.util.HashMap

internal class PinEntryRetryFragment : BasePinEntryFragment() {
    private var amount: Amount? = null

    override fun getPinEntryAmountKey(): SerializableKey {
        return PinEntryRetryScreen.AMOUNT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        amount = data[PinEntryRetryScreen.AMOUNT.value] as? Amount

        val tvAmount = view.findViewById<TextView>(R.id.pin_entry_tv_amount)
        val remainingAttempt = data.getData(PinEntryRetryScreen.PIN_TRY_REMAINING_ATTEMPTS)

        // Only a positive count replaces the message, so null or zero leaves the base fragment's
        // text as it is. For example, a count of 2 gives "2", then SPACE, then the
        // attempts-remained string.
        if (remainingAttempt != null && remainingAttempt > 0) {
            val textMessage = StringBuilder()
            textMessage.append(remainingAttempt)
            textMessage.append(SPACE)
            textMessage.append(stringProvider?.getString("pin_entry_attempts_remained", R.string.pin_entry_attempts_remained))

            updateTextViewMessagePinEntry(textMessage.toString())
        }

        amount?.let {
            tvAmount?.text = formatAmount(it.value.toString())
        }
    }

    private fun formatAmount(amount: String): String {
        // ifEmpty turns "" into "0", so an Amount with an empty value is shown as zero instead of
        // failing in the BigDecimal constructor.
        val convertedAmount = amount.ifEmpty { "0" }
        val decimalAmount: BigDecimal = BigDecimal(convertedAmount)

        return CurrencyUtility.getFormattedAmountValue(decimalAmount, this.amount?.decimalShift ?: 0, getCurrencyFormatFromAmount(this.amount))
    }

    override fun onProvideScreenId(): Screen = PinEntryRetryScreen

    companion object {
        fun newInstance(data: HashMap<String, *>) = PinEntryRetryFragment().apply { arguments = Bundle().also { it.putSerializable("data_key", data) } }

        const val SPACE = " "
    }
}
