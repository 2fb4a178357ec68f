/*
 * Base for PIN entry screens: binds the title, amount and message views, sets the header and title
 * text, and shows an amount read from data under a key that each subclass supplies. Subclasses can
 * change the message line through updateTextViewMessagePinEntry. UI actions get no view handling
 * here.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.SerializableKey
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.math.BigDecimal

abstract class BasePinEntryFragment : BaseFragment() {

    /**
     * These stay null until bindingComponent runs, so every write goes through ?. and is ignored
     * before the view exists.
     */
    private var tvTitle: TextView? = null
    private var tvAmount: TextView? = null
    private var tvMessage: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the text assignments below, which would otherwise write into null
        // fields.
        bindingComponent(view)
        updateHeaderCenterTitle(stringProvider?.getString("pin_entry", R.string.pin_entry))
        tvTitle?.text =
                stringProvider?.getString(
                    "pin_entry_enter_your_pin_code",
                    R.string.pin_entry_enter_your_pin_code
                )

        //Amount
        val amount = data[getPinEntryAmountKey().value] as? Amount

        // The as? cast yields null when the entry is missing or is not an Amount, and that sets
        // the amount text to null.
        tvAmount?.text = amount?.let {
            val value = BigDecimal.valueOf(amount.value)
            CurrencyUtility.getFormattedAmountValue(
                value,
                amount.decimalShift,
                getCurrencyFormatFromAmount(amount)
            )
        }
    }

    protected fun updateTextViewMessagePinEntry(message: String?) {
        tvMessage?.text = message
    }

    private fun bindingComponent(view: View) {
        tvTitle = view.findViewById(R.id.pin_entry_tv_title)
        tvAmount = view.findViewById(R.id.pin_entry_tv_amount)
        tvMessage = view.findViewById(R.id.pin_entry_tv_message)
    }

    override fun handleUiActionView(view: View, uiAction: UiAction) {}

    /**
     * Key of the amount to display
     * @return Key of the amount shown in the sub-header
     */
    abstract fun getPinEntryAmountKey(): SerializableKey
}
