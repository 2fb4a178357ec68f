/*
 * Shows the PIN entry screen for the final allowed attempt. After the base fragment builds the
 * view, it sets a last-attempt prompt and, when the shared data map holds an Amount, writes it
 * into the amount TextView. The Amount is kept in a field so that formatAmount can use its
 * decimalShift and currency format. newInstance stores the data map in the arguments Bundle under
 * "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.PinEntryLastAttemptScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryRetryScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SerializableKey
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility

import java.math.BigDecimal
import java.util.HashMap

internal class PinEntryLastAttemptFragment : BasePinEntryFragment() {
    private var amount: Amount? = null

    override fun getPinEntryAmountKey(): SerializableKey {
        return PinEntryLastAttemptScreen.AMOUNT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        amount = data[PinEntryRetryScreen.AMOUNT.value] as? Amount
        val tvAmount = view.findViewById<TextView>(R.id.pin_entry_tv_amount)

        updateTextViewMessagePinEntry(stringProvider?.getString("pin_entry_last_attempt", R.string.pin_entry_last_attempt))

        amount?.let {
            tvAmount?.text = formatAmount(it.value.toString())
        }
    }

    private fun formatAmount(amount: String): String {
        // An empty value string is replaced by "0" because the BigDecimal constructor rejects
        // empty input, so "" is shown as a formatted zero using the amount's shift and currency
        // format.
        val convertedAmount = if (amount.isEmpty()) "0" else amount
        val decimalAmount: BigDecimal = BigDecimal(convertedAmount)

        return CurrencyUtility.getFormattedAmountValue(decimalAmount, this.amount?.decimalShift ?: 0, getCurrencyFormatFromAmount(this.amount))
    }

    override fun onProvideScreenId(): Screen = PinEntryLastAttemptScreen

    companion object {
        fun newInstance(data: HashMap<String, *>) = PinEntryLastAttemptFragment().apply { arguments = Bundle().also { it.putSerializable("data_key", data) } }
    }
}
