/*
 * Lets the user type a custom gratuity on an on-screen numeric keyboard, shows the base amount and
 * the running total, and writes the result back into returnData. onViewCreated reads the input
 * map, binds views, fills the amount texts and wires the keyboard, then posts a runnable that
 * attaches the text watcher and formats the field. On each edit the watcher turns the field's
 * digits into screenGratuity, refreshes the total and rewrites the field in currency format.
 * screenGratuity is the state shared by the watcher, the total display and the confirm handler.
 * DONE returns OK with AMOUNT and GRATUITY; CANCEL returns only CANCEL.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.DEFAULT_MAX_LENGTH_GRATUITY
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.AMOUNT
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.CURRENT_GRATUITY
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.GRATUITY
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.IS_ALLOW_INPUT_EMPTY
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.IS_RETRY_INPUT_GRATUITY
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.MAX_LENGTH_GRATUITY
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen.SELECTED_UI_ACTION
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.fragment.base.InitOncePropertyDelegate
import java.math.BigDecimal

internal class InputCustomGratuityFragment : BaseFragment() {
    private var etValueCustomGratuity: EditText? = null
    private var tvTitleBaseAmount: TextView? = null
    private var tvValueBaseAmount: TextView? = null
    private var tvTitleTotalAmount: TextView? = null
    private var tvValueTotalAmount: TextView? = null
    private var btBack: ImageView? = null
    /**
     * Read once from the input map; when true, the screen opens in the error state with the
     * exceeded-limit toast.
     */
    private var isRetryInputGratuity: Boolean? by InitOncePropertyDelegate()
    private var baseAmount: Amount? by InitOncePropertyDelegate()
    /**
     * Holds the field's digits as one integer, interpreted with baseAmount's decimalShift; 0 means
     * nothing entered, unparsable input or an entered zero.
     */
    private var screenGratuity: Long = DEFAULT_GRATUITY
    /**
     * When false, confirming with a gratuity of 0 is rejected instead of returned.
     */
    private var isAllowInputEmpty: Boolean = true

    private val onSpecialKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.CANCEL -> {
                    // Cancel writes only the selected action, so AMOUNT and GRATUITY keep whatever
                    // the input map held.
                    val putDataMap = returnData
                    putDataMap[SELECTED_UI_ACTION.value] = UiAction.CANCEL
                    returnScreenWithInvokedAction()
                }

                KeyboardController.SpecialKey.DONE -> handleConfirmButton()

                else -> {
                    // Do the nothing
                }
            }
        }
    }

    /**
     * SELECTED_UI_ACTION is set to OK before validation, so it stays OK in returnData even when
     * the input is rejected. The screen then stays open, and nothing is written or returned at all
     * when baseAmount is null.
     */
    private fun handleConfirmButton() {
        val putDataMap = returnData
        putDataMap[SELECTED_UI_ACTION.value] = UiAction.OK

        baseAmount?.let {
            // An empty field and a typed 0 both give screenGratuity 0, so both are rejected here
            // when empty input is not allowed.
            if (!isAllowInputEmpty && screenGratuity == DEFAULT_GRATUITY) {
                setInputStateError(true)

                Toast.makeText(
                    context,
                    stringProvider?.getString(
                        "gratuity_amount_invalid_message",
                        R.string.gratuity_amount_invalid_message
                    ), Toast.LENGTH_SHORT
                ).show()
            } else {
                // AMOUNT is replaced by the total, e.g. base value 1000 plus gratuity 150 gives
                // 1150, with the base amount's decimalShift and currency code.
                putDataMap.putData(AMOUNT,
                    getScreenTotalAmount()?.let { totalAmount ->
                        Amount(
                            totalAmount, baseAmount!!.decimalShift, baseAmount!!.currencyCode
                        )
                    }
                )
                putDataMap.putData(GRATUITY, Amount(screenGratuity, baseAmount!!.decimalShift, baseAmount!!.currencyCode))

                returnScreenWithInvokedAction()
            }
        }
    }


    /**
     * Handles every text change in the gratuity field, whether it comes from the keyboard or from
     * this screen's own setText.
     */
    private val onInputCustomGratuityChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            setInputStateError(false)
            // Detached while the text is reformatted so the update does not trigger this watcher again
            etValueCustomGratuity?.removeTextChangedListener(this)
            validateGratuity(s)
            refreshTotalAmountTextView()
            // Replaces the user's raw text with the formatted gratuity and moves the cursor, which
            // is why the watcher has to be detached first.
            setTextFormattedForEditTextGratuity()
            etValueCustomGratuity?.let { adjustTextSize(it) }
            // Re-attached only after setText, so the next keystroke is seen again while the
            // reformatting itself is not.
            etValueCustomGratuity?.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        private fun validateGratuity(editable: Editable?) {
            // Keeps digits only, e.g. "1,234.50" becomes "123450", so separators and decimal
            // points never reach the number.
            val cleanString = editable.toString().replace(CLEAN_AMOUNT_REGEX.toRegex(), "")
            val maxLengthGratuity = (data[MAX_LENGTH_GRATUITY.value] as? Int) ?: DEFAULT_MAX_LENGTH_GRATUITY
            // Extra digits are dropped from the end, e.g. with a limit of 6, "1234567" becomes
            // "123456".
            val formattedString = if (cleanString.length > maxLengthGratuity) {
                cleanString.substring(START_INDEX, maxLengthGratuity)
            } else {
                cleanString
            }
            // An empty string gives null and therefore 0, and so does a digit string too long for
            // a Long.
            screenGratuity = formattedString.toLongOrNull() ?: DEFAULT_GRATUITY
        }
    }

    /**
     * Matches the field's text size to the total text view, falling back to the dimension resource
     * when that view is not bound. The pixel size is divided by display density before it is
     * passed to setTextSize.
     */
    private fun adjustTextSize(view: EditText) {
        var textSizeInSp = view.resources.getDimension(R.dimen.font_size_35_x_large)
        tvValueTotalAmount?.let {
            textSizeInSp = it.textSize
        }
        view.setTextSize(textSizeInSp / view.resources.displayMetrics.density)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareScreenData()
        bindingComponent(view)
        initBaseAndTotalAmountTextView()
        initCustomKeyBoard(view = view)
        setupUiAction()
        // Runs on the total view's message queue after this method returns, so initTitleView
        // completes before the watcher is attached and the field is first formatted.
        tvValueTotalAmount?.post(object : Runnable {
            override fun run() {
                handleCustomInputForm()
                handleRetryInputText()
            }
        })
        initTitleView()
    }

    /**
     * The listener is added before the first setText, so the initial formatting fires the watcher
     * once, which validates, refreshes the total and reformats again.
     */
    private fun handleCustomInputForm() {
        etValueCustomGratuity?.addTextChangedListener(onInputCustomGratuityChanged)
        setTextFormattedForEditTextGratuity()
    }

    private fun setTextFormattedForEditTextGratuity() {
        val etGratuity = etValueCustomGratuity
        etGratuity?.let { editText ->
            val desiredCurrencyFormat: CurrencyFormat = uiKitConfig
                ?.currencyFormatList
                ?.find {
                    // Picks the configured format whose currency code and language both match, and
                    // otherwise uses defaultCurrencyFormat.
                    it.currencyRepresentation.currencyCode == baseAmount?.currencyCode &&
                    it.countryFormat.language == uiKitConfig?.languageProvider?.language
                } ?: defaultCurrencyFormat

            // The cursor position comes from the same formatted string that is set below, so it
            // matches the text being shown.
            val cursorPosition = CurrencyUtility.getPointerPositionForAmountEdittext(
                amountString = CurrencyUtility
                    .getFormattedAmountValue(
                        BigDecimal.valueOf(screenGratuity),
                        baseAmount?.decimalShift ?: 0,
                        desiredCurrencyFormat
                    ).toString(),
                format = desiredCurrencyFormat
            )

            val sourceFormatText = CurrencyUtility
                .getFormattedAmountValue(
                    BigDecimal.valueOf(screenGratuity),
                    baseAmount?.decimalShift ?: 0,
                    desiredCurrencyFormat
                ).toString()

            editText.setText(sourceFormatText)
            editText.setSelection(cursorPosition)
        }
    }

    /**
     * Every value is read with a safe cast, so a missing or wrongly typed entry becomes null or
     * the default. For example, a CURRENT_GRATUITY stored as Int starts the field at 0.
     */
    private fun prepareScreenData() {
        isRetryInputGratuity = data[IS_RETRY_INPUT_GRATUITY.value] as? Boolean
        isAllowInputEmpty = data.getData(IS_ALLOW_INPUT_EMPTY) ?: true
        baseAmount = data[AMOUNT.value] as? Amount
        screenGratuity = (data[CURRENT_GRATUITY.value] as? Long) ?: DEFAULT_GRATUITY
    }

    private fun bindingComponent(view: View) {
        etValueCustomGratuity = view.findViewById(R.id.input_custom_gratuity_aiv_value_custom_gratuity)
        tvTitleBaseAmount = view.findViewById(R.id.input_custom_gratuity_tv_title_base_amount)
        tvValueBaseAmount = view.findViewById(R.id.input_custom_gratuity_tv_value_base_amount)
        tvTitleTotalAmount = view.findViewById(R.id.input_custom_gratuity_tv_title_total_amount)
        tvValueTotalAmount = view.findViewById(R.id.input_custom_gratuity_tv_value_total_amount)
        // The back button is the header's left image, so it is null when there is no header view.
        btBack = headerCustomView?.imgLeft
    }

    private fun initTitleView() {
        updateHeaderCenterTitle(
            stringProvider?.getString(
                "gratuity_amount_text",
                R.string.gratuity_amount_text
            )
        )
        tvTitleBaseAmount?.text =
            stringProvider?.getString("gratuity_base_amount", R.string.gratuity_base_amount)
        tvTitleTotalAmount?.text =
            stringProvider?.getString("gratuity_total_amount", R.string.gratuity_total_amount)
    }

    private fun initBaseAndTotalAmountTextView() {
        baseAmount?.let { noneNullableBaseAmount ->
            tvValueBaseAmount?.text = if (currencyFormat != null) {
                CurrencyUtility.formatWithShowingOption(
                    noneNullableBaseAmount, currencyFormat!!,
                    noneNullableBaseAmount.decimalShift
                )
            } else null
        }
        refreshTotalAmountTextView()
    }

    private fun initCustomKeyBoard(view: View) {
        // The layout must contain keyBoardView, or this throws.
        val keyboardView = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        keyboardView.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        etValueCustomGratuity?.let {
            // The gratuity field is the only field attached to the keyboard, as a decimal number
            // input.
            keyboardView.registerEditText(
                CustomKeyboardView.KeyboardType.NUMBER_DECIMAL,
                it
            )
        }
    }

    override fun onProvideScreenId(): Screen {
        return InputCustomGratuityScreen
    }

    private fun refreshTotalAmountTextView() {
        baseAmount?.let {
            tvValueTotalAmount?.text = CurrencyUtility.getFormattedAmountValue(
                getScreenTotalAmount()?.let { BigDecimal.valueOf(it) },
                baseAmount?.decimalShift ?: 0,
                getCurrencyFormatFromAmount(baseAmount)
            )
        }
    }

    /**
     * Returns base value plus screenGratuity, or null when there is no base amount, which leaves
     * the total text unchanged.
     */
    private fun getScreenTotalAmount(): Long? {
        return baseAmount?.let { baseAmount?.value!! + screenGratuity }
    }

    private fun setupUiAction() {
        // Only BACK is wired to a view; every other action is ignored.
        uiActionList.forEach {
            when (it) {
                UiAction.BACK -> {
                    btBack?.let { button ->
                        setupUiAction(button, it)
                    }
                }

                else -> {
                    // Do the nothing
                }
            }
        }
    }

    private fun handleRetryInputText() {
        // Only an explicit true shows the error; null and false both skip it.
        if (isRetryInputGratuity == true) {
            setInputStateError(true)
            Toast.makeText(
                context,
                stringProvider?.getString(
                    "gratuity_amount_exceeded_limit_message",
                    R.string.gratuity_amount_exceeded_limit_message
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Swaps the field's background between the error and normal shapes. Every edit clears the
     * error state at the start of afterTextChanged.
     */
    private fun setInputStateError(isError: Boolean) {
        val background = if (isError) {
            R.drawable.input_amount_error_shape_bg_white_stroke
        } else {
            R.drawable.input_amount_shape_bg_white_stroke
        }
        etValueCustomGratuity?.background = context?.let {
            ContextCompat.getDrawable(it, background)
        }
    }

    companion object {
        /**
         * Wraps the map in a Bundle under "data_key"; HashMap is Serializable, but its values must
         * be serializable too for the arguments to be saved.
         */
        fun newInstance(data: HashMap<String, *>): InputCustomGratuityFragment {
            val fragment = InputCustomGratuityFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args

            return fragment
        }

        private const val DEFAULT_GRATUITY = 0L
        /**
         * Matches every character that is not an ASCII digit.
         */
        private const val CLEAN_AMOUNT_REGEX = "[^0-9]"
        private const val START_INDEX = 0
    }
}
