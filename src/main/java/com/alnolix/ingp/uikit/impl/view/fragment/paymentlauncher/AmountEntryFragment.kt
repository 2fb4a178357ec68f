/*
 * Shows a payment amount-entry screen where the user types an amount on a custom numeric keyboard
 * and picks its currency from a spinner, then hands the result back through returnData. The
 * starting amount, the currency list and the options come from the fragment's data map, and
 * baseAmount holds the current Amount. Text edits go through textWatcher into setAmount(Long),
 * which stores the digits-only value and writes the field back through formatAmount. Choosing a
 * currency changes baseAmount's exponent, recomputes the input length limit and reformats the
 * text. The keyboard's DONE and CANCEL keys and the header option menu end the screen through
 * returnScreenWithInvokedAction.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.uikit.AmountEntryOption
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.adapter.SpinnerCustomAdapter
import com.alnolix.ingp.uikit.impl.view.callback.ItemSpinnerListener
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.math.BigDecimal

class AmountEntryFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated, so every member that touches it must run after the view exists.
     */
    private lateinit var amountTextInput: EditTextView
    /**
     * Current amount, rebuilt by both setAmount overloads; when the data map holds no Amount it
     * stays null and those overloads leave it unchanged.
     */
    private var baseAmount: Amount? = null
    private var tvMessage: TextView? = null
    private var currencySpinner: Spinner? = null
    private var currencySpinnerContainer: RelativeLayout? = null
    private var tvCurrencySpinnerDownArrow: ImageView? = null

    companion object {
        /**
         * The data map is stored under "data_key" as a Serializable in the fragment arguments.
         */
        fun newInstance(data: HashMap<String, *>) = AmountEntryFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            arguments = bundle
        }

        /**
         * Digit repeated AMOUNT_MAX_LENGTH times to build the widest possible amount in
         * setMaxLengthAmount.
         */
        private const val DEFAULT_VALUE = "9"
        /**
         * Matches every non-digit, so separators and symbols from the formatted text are dropped
         * before parsing.
         */
        private const val CLEAN_AMOUNT_REGEX = "[^0-9]"
        /**
         * While the field carries this tag, the next afterTextChanged parses the text; the watcher
         * clears it before rewriting and refreshAmountTextInput sets it again.
         */
        private const val INPUT_AMOUNT_TAG = "AMOUNT_INPUT"
    }

    /**
     * Index i holds the numeric currency code shown at spinner position i, so spinner positions
     * map straight into this list.
     */
    private val currencyCodeList = mutableListOf<Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currencyCodeData = data[AmountEntryScreen.CURRENCY_CODE_LIST.value] as? List<Int> ?: emptyList()
        currencyCodeList.addAll(currencyCodeData)

        baseAmount = data[AmountEntryScreen.AMOUNT.value] as? Amount
        amountTextInput = view.findViewById(R.id.amount_edit_text)!!
        amountTextInput.tag = INPUT_AMOUNT_TAG
        amountTextInput.addTextChangedListener(textWatcher)
        // Keeps the cursor at the end, so digits are always appended to the amount.
        amountTextInput.setOnClickListener { amountTextInput.setSelection(amountTextInput.getText().length) }
        amountTextInput.setEditTextViewClickListener(editTextViewClickListener)
        updateHeaderCenterTitle(stringProvider?.getString("amount_text", R.string.amount_text))
        tvMessage = view.findViewById(R.id.tvMessage)

        currencySpinner = view.findViewById(R.id.spinner_amount_entry_currency)
        currencySpinnerContainer = view.findViewById(R.id.spinner_amount_entry_currency_layout)
        tvCurrencySpinnerDownArrow = view.findViewById(R.id.tv_amount_entry_down_arrow_spinner)
        val headerInput : TextView = view.findViewById(R.id.headerInputAmount)!!
        headerInput.text = stringProvider?.getString("default_amount_entry_title", R.string.default_amount_entry_title)

        val listCurrencyAlphabeticCode = ArrayList<String>()
        var initPosition = 0
        // initPosition ends at the last index whose code equals baseAmount's currency; e.g. with
        // codes [a, b] and baseAmount in b it becomes 1, and with no match it stays 0.
        currencyCodeList.forEachIndexed { initIndex, numericCode ->
            if (baseAmount?.currencyCode == numericCode) initPosition = initIndex
            // A code that Currency.byCode does not resolve is shown as its number.
            listCurrencyAlphabeticCode.add(Currency.byCode(numericCode)?.alphabeticCode ?: numericCode.toString())
        }
        currencySpinner?.adapter = SpinnerCustomAdapter(listCurrencyAlphabeticCode).apply {
            setItemClickListener(spinnerItemClickListener)
        }
        currencySpinner?.setSelection(initPosition)
        //Handle change border color
        currencySpinnerContainer?.onFocusChangeListener = object : View.OnFocusChangeListener {
            // Red stroke while the container has focus, white otherwise; spinnerItemClickListener
            // and handleWindowChange swap this same background to and from blue.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                currencySpinnerContainer?.background = if (hasFocus) {
                    context?.getDrawable(R.drawable.default_shape_bg_red_stroke)
                } else {
                    context?.getDrawable(R.drawable.default_shape_bg_white_stroke)
                }
            }
        }
        //Handle show and hide down arrow icon
        currencySpinner?.adapter?.let {
            // With zero or one currency there is nothing to choose, so the spinner is disabled and
            // its text centred.
            if (it.count <= 1) {
                //Disable spinner to handle can not click spinner
                currencySpinner?.isEnabled = false
                tvCurrencySpinnerDownArrow?.visibility = View.GONE
                currencySpinner?.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                //Align currency text to center
                currencySpinner?.gravity = Gravity.CENTER
            }
        }
        // Also covers a spinner that was already disabled some other way, giving it the same
        // centred, arrowless layout.
        if (!currencySpinner?.isEnabled!!) {
            tvCurrencySpinnerDownArrow?.visibility = View.GONE
            currencySpinner?.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            //Align currency text to center
            currencySpinner?.gravity = Gravity.CENTER
        }

        val keyBoardView = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        keyBoardView.setOnSpecialKeyDownListener(keyboardKeyDownListener)
        amountTextInput.findViewById<TextInputView>(R.id.editText)?.let {
            keyBoardView.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it)
        }

        // Setting the text while the field carries INPUT_AMOUNT_TAG lets the watcher parse it,
        // which also stores the amount in returnData.
        val amount: Amount? = data[AmountEntryScreen.AMOUNT.value] as? Amount
        amount?.let {
            amountTextInput.setText(formatAmount(it.value.toString()))
            amountTextInput.requestFocus()
        }
        // Runs after the initial setText, so the watcher's clearing of tvMessage does not erase
        // the invalid-amount message shown on a retry.
        data.getData(AmountEntryScreen.IS_RETRY)?.let {
            if (it) {
                amountTextInput.setStateError(it)
                tvMessage?.text = stringProvider?.getString("invalid_amount", R.string.invalid_amount)
            }
        }
        // Starts at initPosition, so the selection callback for the initial position updates the
        // currency and length limit but does not rewrite the text.
        var previousValue = initPosition
        currencySpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Get the selected currency code from the currencyCodeList
                setAmount(currencyCode = currencyCodeList[position])
                setMaxLengthAmount()
                if (position != previousValue) {
                    previousValue = position
                    // Reformats the unchanged value with the new exponent; the tag is set at this
                    // point, so the watcher reparses the text and stores the amount in returnData.
                    baseAmount?.let { amount -> refreshAmountTextInput(amount.value) }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Only BACK and SELECT_OPTION change the header; every other action is ignored here.
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let {
                        setupUiAction(it, uiAction)
                        if (it.visibility == View.VISIBLE) {
                            it.setImageResource(R.drawable.default_ic_arrow_back_white)
                        }
                    }
                }
                UiAction.SELECT_OPTION -> {
                    headerCustomView?.imgRight?.let { setupSelectOptionUiAction(it) }
                }
                else -> {}
            }
        }

    }

    /**
     * Each tap builds a new PopupMenu; picking an item records the option in returnData and ends
     * the screen with it.
     */
    private fun setupSelectOptionUiAction(view: ImageView) {
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            PopupMenu(context, view)
                .apply {
                    menuInflater.inflate(R.menu.header_option_menu_amount_entry, this.menu)
                    setupMenuTitle(this)
                    show()
                    setOnMenuItemClickListener { menuItem ->
                        prepareSelectedOptionData(menuItem.itemId)
                        returnScreenWithInvokedAction(returnData)
                        return@setOnMenuItemClickListener true
                    }
                }
        }
    }

    /**
     * Replaces the titles of the four menu items with texts from stringProvider, keyed by each
     * item's name.
     */
    fun setupMenuTitle(popupMenu: PopupMenu) {
        popupMenu.menu.findItem(R.id.menu_option_gratuity).title = stringProvider?.getString(
            "menu_option_gratuity",
            R.string.menu_option_gratuity
        )
        popupMenu.menu.findItem(R.id.menu_option_accept_cash).title = stringProvider?.getString(
            "menu_option_accept_cash",
            R.string.menu_option_accept_cash
        )
        popupMenu.menu.findItem(R.id.menu_option_pan_key_entry).title = stringProvider?.getString(
            "menu_option_pan_key_entry",
            R.string.menu_option_pan_key_entry
        )
        popupMenu.menu.findItem(R.id.menu_option_more).title = stringProvider?.getString(
            "menu_option_more",
            R.string.menu_option_more
        )
    }

    /**
     * Always marks SELECT_OPTION as the chosen action; an id outside the four menu items leaves
     * SELECTED_OPTION with whatever value it held before.
     */
    fun prepareSelectedOptionData(optionId: Int) {
        returnData[BaseScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_OPTION
        when (optionId) {
            R.id.menu_option_gratuity -> returnData[AmountEntryScreen.SELECTED_OPTION.value] = AmountEntryOption.SELECT_GRATUITY
            R.id.menu_option_accept_cash -> returnData[AmountEntryScreen.SELECTED_OPTION.value] = AmountEntryOption.SELECT_ACCEPT_CASH
            R.id.menu_option_pan_key_entry -> returnData[AmountEntryScreen.SELECTED_OPTION.value] =
                AmountEntryOption.SELECT_PAN_KEY_ENTRY
            R.id.menu_option_more -> returnData[AmountEntryScreen.SELECTED_OPTION.value] = AmountEntryOption.SELECT_MORE
        }
    }

    /**
     * The limit is the length of the formatted widest amount, so separators count toward it; e.g.
     * with AMOUNT_MAX_LENGTH 6 and two decimals, if "999999" is shown as "9,999.99" the field
     * accepts 8 characters.
     */
    private fun setMaxLengthAmount() {
        val mockAmount = StringBuilder()
        data.getData(AmountEntryScreen.AMOUNT_MAX_LENGTH)?.let {
            val mockLength = baseAmount?.let { amount ->
                // 704 is the ISO 4217 numeric code of VND
                if (amount.currencyCode == 704) {
                    10
                } else {
                    12
                }
            }
            // If AMOUNT_MAX_LENGTH is absent or not an Int, getData gives null and the limit
            // becomes the length of the formatted zero.
            for (i in 0 until it) {
                mockAmount.append(DEFAULT_VALUE)
            }
        }
        // The filter also bounds the digit count, which keeps the cleaned text within what toLong
        // can parse.
        amountTextInput.setFilter(arrayOf(InputFilter.LengthFilter((formatAmount(mockAmount.toString()) ?: "0").length)))
    }

    /**
     * Keeps the stored value and swaps the currency, taking the new currency's exponent or keeping
     * the old decimal shift when the code is unknown.
     */
    private fun setAmount(currencyCode: Int) {
        baseAmount?.let {
            val currency = Currency.byCode(currencyCode)
            baseAmount = Amount(it.value, currency?.exponent ?: it.decimalShift, currencyCode)
        }
    }

    /**
     * Stores the parsed value under the current shift and currency, publishes it in returnData,
     * then redraws the field even when baseAmount is null.
     */
    private fun setAmount(amount: Long) {
        baseAmount?.let {
            baseAmount = Amount(amount, it.decimalShift, it.currencyCode)
            returnData.putData(AmountEntryScreen.AMOUNT, baseAmount)
        }
        refreshAmountTextInput(amount)
    }

    /**
     * Cursor goes to the end and the tag is restored last, so the next user edit is parsed again.
     */
    private fun refreshAmountTextInput(amount: Long) {
        amountTextInput.setText(formatAmount(amount.toString()))
        amountTextInput.setSelection(amountTextInput.length())
        amountTextInput.setTag(INPUT_AMOUNT_TAG)
    }

    /**
     * Empty input formats as zero; the decimal shift falls back to 0 when there is no baseAmount,
     * and the format comes from baseAmount.
     */
    private fun formatAmount(amountString: String): String? {
        val convertedAmount = if (amountString.isEmpty()) "0" else amountString
        return CurrencyUtility.getFormattedAmountValue(
            amount = BigDecimal(convertedAmount),
            decimalShift = baseAmount?.decimalShift ?: 0,
            currencyFormat = getCurrencyFormatFromAmount(baseAmount)
        )
    }

    override fun onProvideScreenId(): Screen {
        return AmountEntryScreen
    }

    /**
     * Only Buttons get localized labels, and only for OK and CANCEL.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            UiAction.OK -> if (view is Button) view.text = stringProvider?.getString("text_confirm", R.string.text_confirm)
            UiAction.CANCEL -> if (view is Button) view.text = stringProvider?.getString("text_cancel", R.string.text_cancel)
            else -> {}
        }
    }

    /**
     * DONE and CANCEL both return the current baseAmount and differ only in the recorded action;
     * other special keys do nothing.
     */
    private val keyboardKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.CANCEL -> {
                    returnData[AmountEntryScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                    returnData.putData(AmountEntryScreen.AMOUNT, baseAmount)
                    returnScreenWithInvokedAction()
                }
                KeyboardController.SpecialKey.DONE -> {
                    returnData[AmountEntryScreen.SELECTED_UI_ACTION.value] = UiAction.OK
                    returnData.putData(AmountEntryScreen.AMOUNT, baseAmount)
                    returnScreenWithInvokedAction()
                }
                else -> {}
            }
        }
    }
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // The tag works as a guard against reentry: it is cleared before the rewrite, so any
        // callback caused by the rewrite sees null and is skipped.
        override fun afterTextChanged(s: Editable?) {
            (context as Activity?)?.runOnUiThread {
                if (amountTextInput.tag != null) {
                    amountTextInput.tag = null
                    if (s.isNullOrEmpty()) {
                        setAmount(0L)
                    } else {
                        val amountRaw = s.toString()
                        // E.g. "12.34" with a typed "5" becomes "12.345", cleans to 12345 and is
                        // shown again through formatAmount with the current decimal shift.
                        val amountClean = amountRaw.replace(CLEAN_AMOUNT_REGEX.toRegex(), "").toLong()
                        setAmount(amountClean)
                    }
                    // Moves the cursor back to the end after the text is reformatted.
                    amountTextInput.setSelection(amountTextInput.getText().length)
                }
            }
            //Clear text error
            tvMessage?.text = null
            //Change amount text ->  change state EditText
            amountTextInput.isSelected = false
        }
    }

    /**
     * Toggles the container between blue and white stroke on each pick, then applies the selection
     * and restarts the screen timeout.
     */
    private val spinnerItemClickListener = object : ItemSpinnerListener {
        override fun onItemClick(position: Int) {
            // getDrawable returns a new Drawable on each call, so the backgrounds are compared
            // through their shared constantState rather than by reference.
            if (currencySpinnerContainer?.background?.constantState ==
                context?.getDrawable(R.drawable.default_shape_bg_blue_stroke)?.constantState) {
                currencySpinnerContainer?.background = context?.getDrawable(R.drawable.default_shape_bg_white_stroke)
            } else {
                currencySpinnerContainer?.background = context?.getDrawable(R.drawable.default_shape_bg_blue_stroke)
            }
            currencySpinner?.setSelection(position)
            restartTimeoutCountDown()
        }
    }

    /**
     * Runs after the base handling, then removes the cursor and border highlight from the amount
     * field.
     */
    override fun handleActionDown(v: View?) {
        super.handleActionDown(v)
        // Remove focus from the TextInputView
        amountTextInput.setCursorState(false)
        // Set default border drawable
        amountTextInput.setDefaultBorder()
    }

    //Handle on re-focus screen
    override fun handleWindowChange(hasFocus: Boolean) {
        // Only regaining focus matters: a leftover blue stroke goes back to white and the timeout
        // restarts.
        if (hasFocus) {
            if (currencySpinnerContainer?.background?.constantState ==
                    context?.getDrawable(R.drawable.default_shape_bg_blue_stroke)?.constantState) {
                currencySpinnerContainer?.background = context?.getDrawable(R.drawable.default_shape_bg_white_stroke)
            }
            restartTimeoutCountDown()
        }
    }

    override fun onTimeOutScreen() {
        try {
            // Calls the platform Spinner's onDetachedFromWindow through reflection, which
            // dismisses an open dropdown when the screen times out; the catch rethrows, so a
            // failed lookup or call reaches the caller.
            var method = Spinner::class.java.getDeclaredMethod("onDetachedFromWindow")
            method.isAccessible = true
            method.invoke(currencySpinner)
        } catch (e: Throwable) {
            throw e
        }
    }

    override fun onDestroy() {
        // Detaches the watcher before the base teardown, so no later text change calls back into
        // this fragment.
        amountTextInput.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    private val editTextViewClickListener = object : EditTextView.EditTextViewClickListener {
        override fun onEditTextViewClicked(view: View) {
            // A tap on the field restarts the countdown only when the base class allows timeout
            // resets.
            if (isEnableTimeoutReset()) {
                restartTimeoutCountDown()
            }
        }
    }
}
