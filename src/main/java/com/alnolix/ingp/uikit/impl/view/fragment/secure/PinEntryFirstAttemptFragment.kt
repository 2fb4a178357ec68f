/*
 * Shows the PIN entry screen for a first attempt. After the base fragment builds the view, it sets
 * a first-attempt prompt through updateTextViewMessagePinEntry and, when the data map holds an
 * Amount, shows that amount formatted. The Amount is kept in a field so that formatAmount can read
 * its decimalShift and currency format while converting the value string. newInstance puts the
 * data map into the arguments Bundle under "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.PinEntryFirstAttemptScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryRetryScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SerializableKey
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility

import java.math.BigDecimal
import java.util.HashMap

internal class PinEntryFirstAttemptFragment : BasePinEntryFragment() {
    private var amount: Amount? = null

    override fun getPinEntryAmountKey(): SerializableKey {
        return PinEntryFirstAttemptScreen.AMOUNT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvAmount = view.findViewById<TextView>(R.id.pin_entry_tv_amount)
        // If the entry is missing or is not an Amount, the field stays null and the amount
        // TextView is left unchanged.
        amount = data[PinEntryRetryScreen.AMOUNT.value] as? Amount

        updateTextViewMessagePinEntry(stringProvider?.getString("pin_entry_first_attempt", R.string.pin_entry_first_attempt))

        amount?.let {
            tvAmount?.text = formatAmount(it.value.toString())
        }
    }

    private fun formatAmount(amount: String): String {
        val convertedAmount = if (amount.isEmpty()) "0" else amount
        val decimalAmount: BigDecimal = BigDecimal(convertedAmount)

        return CurrencyUtility.getFormattedAmountValue(decimalAmount, this.amount?.decimalShift ?: 0, getCurrencyFormatFromAmount(this.amount))
    }

    override fun onProvideScreenId(): Screen = PinEntryFirstAttemptScreen

    companion object {
        fun newInstance(data: HashMap<String, *>) = PinEntryFirstAttemptFragment().apply { arguments = Bundle().also { it.putSerializable("data_key", data) } }
    }
}
