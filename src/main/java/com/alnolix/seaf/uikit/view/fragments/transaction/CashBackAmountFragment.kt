/*
 * Collects a cash back amount typed on a numeric custom keyboard, checks it against limits passed
 * in the screen data, and returns it. onViewCreated reads the limits and currency, wires the
 * keyboard and a text watcher, and builds a zero baseAmount. Each edit goes from the watcher to
 * setAmount, which rebuilds baseAmount, stores it in returnData and rewrites the field through
 * refreshAmountTextInput. The view tag acts as a flag so that the watcher skips text written by
 * the code itself. DONE runs validateAndReturn, and CANCEL returns with a CANCEL action.
 */
package com.alnolix.seaf.uikit.view.fragments.transaction

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.CashBackAmountScreen
import com.alnolix.seaf.uikit.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import java.math.BigDecimal

/**
 * Class used to get the cash back amount
 */
class CashBackAmountFragment : BaseFragment() {

    companion object {

        /**
         * Strips every non-digit, so formatted text such as "12.50" becomes "1250".
         */
        private const val CLEAN_AMOUNT_REGEX = "[^0-9]"
        /**
         * The watcher keeps only the first nine digits, so typing a tenth digit after "123456789"
         * still yields 123456789.
         */
        private const val DEFAULT_AMOUNT_MAX_LENGTH = 9
        /**
         * Set after each programmatic rewrite; while the tag is present, the next text change is
         * treated as a user edit.
         */
        const val EDIT_TEXT_TAG = "edit_text_tag"

        /**
         * The map must be a HashMap so it can be stored as Serializable under "data_key".
         */
        fun newInstance(data: HashMap<String, Any?>): CashBackAmountFragment {
            val fragment = CashBackAmountFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

    private var tvTitleCashBackAmount: TextView? = null
    private var cashBackAmountEditText: EditTextView? = null
    /**
     * Both limits are compared with the digits-only value of the field, so they share its units.
     */
    private var cashBackMaxAmount: Long? = null
    private var maxAmountOfCurrency: Long? = null
    private var amountTransaction: Amount? = null
    private var tvMessage: TextView? = null

    /**
     * Holds the currency's exponent and numeric code. It stays null if the currency lookup fails,
     * and then setAmount only refreshes the text.
     */
    private var baseAmount: Amount? = null
    private val regex = Regex(CLEAN_AMOUNT_REGEX)

    override fun onProvideScreenId(): CashBackAmountScreen {
        return CashBackAmountScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //initialization of ui items
        tvTitleCashBackAmount = view.findViewById(R.id.tvTitleCashBackAmount)
        tvTitleCashBackAmount?.text = stringResources?.getString(R.string.cash_back_amount)
        cashBackAmountEditText = view.findViewById(R.id.cashBackAmountEditText)
        tvMessage = view.findViewById(R.id.tvMessage)
        headerCustomView?.tvTitleCenter?.text =
            stringResources?.getString(R.string.enter_cash_back_amount)
        //get params from arguments
        cashBackMaxAmount = data.getData(CashBackAmountScreen.CASH_BACK_MAX_AMOUNT)
        maxAmountOfCurrency = data.getData(CashBackAmountScreen.MAX_AMOUNT_OF_CURRENCY)
        amountTransaction = data.getData(CashBackAmountScreen.AMOUNT_TRANSACTION)

        //set the cash back currency
        val currencyCode: Int? =
            data.getData(CashBackAmountScreen.CASH_BACK_CURRENCY_CODE)
        // The currency code and the transaction ceiling are both required. Without them the screen
        // returns at once, with no action set.
        if (currencyCode == null || maxAmountOfCurrency == null) {
            // in this case request cannot be processed
            returnScreenWithInvokedAction()
            return
        } else {
            cashBackAmountEditText?.let{ editTextView ->
                //add the keyboard to editTextView
                registerCustomKeyboard(editTextView)
                //add a watcher for amount value
                editTextView.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // The tag is null while refreshAmountTextInput calls setText, so the
                        // watcher ignores the text it writes itself.
                        if (cashBackAmountEditText!!.tag != null) { //do not handle text changes made by refreshAmountTextInput
                            if (tvMessage?.visibility == View.VISIBLE) { // hide the error message if visible
                                tvMessage?.text = null
                                tvMessage?.visibility = GONE
                            }
                            cashBackAmountEditText!!.tag = null
                            // Empty text counts as 0. Text with no digits left after stripping
                            // makes toLongOrNull return null, which also falls back to 0.
                            val amountValue: Long = s?.let {
                                if (it.isEmpty()) {
                                    "0".toLong()
                                } else {
                                    //Extract only amount without format
                                    var text = it.toString().replace(regex, "")
                                    if (text.length > DEFAULT_AMOUNT_MAX_LENGTH) {
                                        text = text.substring(0, DEFAULT_AMOUNT_MAX_LENGTH)
                                    }
                                    text.toLongOrNull() ?: 0
                                }
                            } ?: "0".toLong()
                            // setAmount rewrites the field with formatted text, so every keystroke
                            // reformats the whole value and re-arms the tag.
                            setAmount(amountValue)
                            cashBackAmountEditText!!.setSelection(cashBackAmountEditText!!.getText().length)
                        }
                    }
                })
            }
            try {
                // byCode can throw IllegalArgumentException, which is caught below. A null
                // currency falls back to exponent 0 and code 0.
                val currency = Currency.byCode(currencyCode)
                baseAmount = Amount(
                    "0".toLong(),
                    currency?.exponent ?: "0".toInt(),
                    currency?.numericCode ?: "0".toInt()
                )
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                // in this case, the passed currency code is not valid
                returnScreenWithInvokedAction()
            }
            // Shows a formatted zero and sets the tag for the first time, so user edits are only
            // handled from this point on.
            setAmount("0".toLong())
        }
    }

    /**
     * Checks run in order: empty text, non-positive value, cash back limit, then cash back plus
     * transaction value against the currency ceiling. For example, a ceiling of 10000, a
     * transaction of 9500 and a cash back of 600 give 10100 and show the exceeded message.
     */
    private fun validateAndReturn() {
        if (cashBackAmountEditText?.getText()?.isEmpty() == true) {
            // in this case the entered amount is not ok
            showInvalidText()
            return
        }
        //Extract only amount without format
        try {
            val cashBackAmountInt = cashBackAmountEditText?.getText()?.let {
                // When no digits remain, the result is null. It becomes 0 and is rejected by the
                // check below.
                regex.replace(it, "").toIntOrNull()
            }  ?: 0

            if (cashBackAmountInt <= 0) {
                // in this case requested amount is not considered valid
                showInvalidText()
                return
            }
            if (cashBackMaxAmount != null && cashBackAmountInt > cashBackMaxAmount!!) {
                // in this case requested amount is more than the limit
                showInvalidText(stringResources?.getString(R.string.gratuity_amount_exceeded_limit_message))
                return

            }
            // If the transaction amount or its value is null, the method returns without a message
            // or a result.
            amountTransaction?.value?.let { amountTransactionValue ->
                if (maxAmountOfCurrency != null && cashBackAmountInt + amountTransactionValue > maxAmountOfCurrency!!) {
                    //in this case the entered amount exceed the limit of a transaction
                    showMessageExceededAmount()
                    return
                }
            } ?: return


            // everything is ok, request can be returned
            returnData[CashBackAmountScreen.selectedUiAction.value] = UiAction.OK
            // baseAmount already holds the value stored by setAmount on the last edit.
            returnData.putData(
                CashBackAmountScreen.CASH_BACK_AMOUNT,
                baseAmount
            )

            returnScreenWithInvokedAction(returnData)
        } catch (e: NumberFormatException) {
            // in this case the entered amount is not ok
            e.printStackTrace()
            showInvalidText()
            return
        }

    }

    /**
     * Display the message that entered amount is over the limit of a transaction
     */
    private fun showMessageExceededAmount() {
        tvMessage?.text =
            stringResources?.getString(R.string.gratuity_amount_exceeded_limit_message)
        tvMessage?.visibility = VISIBLE
    }

    /**
     * Falls back to the generic invalid-amount string when no text is given.
     */
    private fun showInvalidText(text: String? = null) {
        tvMessage?.text = text ?: stringResources?.getString(R.string.invalid_amount)
        tvMessage?.visibility = VISIBLE
    }

    /**
     * Registers the inner TextInputView with the number-decimal layout and passes the outer
     * EditTextView along with it.
     */
    private fun registerCustomKeyboard(editTextView: EditTextView) {
        val customKeyboard = view?.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        customKeyboard.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        val textInputView = editTextView.findViewById<TextInputView>(R.id.editText)
        textInputView?.let { customKeyboard.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it, null, editTextView) }

    }

    /**
     * DONE validates, and CANCEL stores a CANCEL action before returning. Other special keys are
     * ignored.
     */
    private val onSpecialKeyDownListener =
        object: KeyboardController.OnSpecialKeyDownListener {
            override fun onKeyDown(key: KeyboardController.SpecialKey) {
                when (key) {
                    KeyboardController.SpecialKey.DONE -> {
                        validateAndReturn()
                    }
                    KeyboardController.SpecialKey.CANCEL -> {
                        returnData[CashBackAmountScreen.selectedUiAction.value] = UiAction.CANCEL
                        returnScreenWithInvokedAction()
                    }
                    else -> {}
                }
            }
        }

    /**
     * Keeps the decimal shift and currency code and replaces only the value. The result is stored
     * in returnData under the amount key on every change.
     */
    private fun setAmount(amount: Long) {
        baseAmount?.let {
            baseAmount = Amount(
                amount,
                it.decimalShift,
                it.currencyCode
            )
            returnData.putData(CashBackAmountScreen.amount, baseAmount)
        }
        refreshAmountTextInput(amount)
    }

    private fun refreshAmountTextInput(amount: Long) {
        // setText runs while the tag is still null, so the watcher skips this rewrite. The tag is
        // set only afterwards.
        cashBackAmountEditText?.setText(formatAmount(amount.toString()))
        cashBackAmountEditText?.setSelection(cashBackAmountEditText?.length() ?: 0)
        cashBackAmountEditText?.tag = EDIT_TEXT_TAG
    }

    /**
     * Formatting the amount String with the given currency code.
     */
    private fun formatAmount(amountString: String): String {
        // BigDecimal("") would throw NumberFormatException, so empty input is mapped to "0". The
        // decimal shift falls back to 0 when baseAmount is null.
        val convertedAmount = if (amountString.isEmpty()) "0" else amountString
        return CurrencyUtility.getFormattedAmountValue(
            BigDecimal(convertedAmount),
            baseAmount?.decimalShift ?: 0,
            this.getCurrencyFormatFromAmount(baseAmount)
        )
    }
}
