/*
 * Runs a gratuity screen where the user picks one of up to three preset percentages or types a
 * custom one. It then computes the gratuity and the total from a base amount and hands the result
 * back through returnData. onViewCreated reads the screen data, binds the views and fills the
 * labels, and it ends with checkValuePercentageList, which may open custom entry at once.
 * screenGratuity and currentPercentage are written by preset clicks and by the custom-field
 * watcher, and they are read by the total view and by handleConfirmButton. DONE on the custom
 * keyboard checks the typed percent against the maximum before returning OK with total and
 * gratuity, and CANCEL returns CANCEL.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.GratuityPercentageScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.OnSpecialKeyDownListener
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.fragment.base.InitOncePropertyDelegate

import java.math.BigDecimal

/**
 * Also the click listener for all four percentage buttons, so every button press goes through
 * onClick.
 */
class GratuityPercentageFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in prepareScreenData. It is null when the key is missing or the value is not a Long, and
     * then no preset button is hidden and DONE on the custom form does nothing.
     */
    private var maximumGratuityPercentage: Long? by InitOncePropertyDelegate()
    /**
     * Holds exactly three entries after preparePercentageList, so the fixed indices 0..2 used
     * below stay in range.
     */
    private var listGratuityPercentage: List<Int> by InitOncePropertyDelegate()
    private var baseAmount: Amount? by InitOncePropertyDelegate()
    /**
     * Gratuity in the base amount's minor units. A preset click or the custom-percent watcher
     * writes it, and the total and handleConfirmButton read it. It starts at 0, so the total first
     * equals the base.
     */
    private var screenGratuity: Long = 0
    /**
     * Last percent applied, used to prefill the custom field when switching to it; 0 means leave
     * the field empty.
     */
    private var currentPercentage: Long = 0
    /**
     * Null without a base amount, otherwise base value plus gratuity, e.g. 10000 + 1500 = 11500.
     */
    private val screenTotalAmount: Long?
        get() = baseAmount?.value?.plus(screenGratuity)

    /**
     * When false, DONE rejects a custom percent that parses to 0, which includes an empty field.
     */
    private var isAllowInputEmpty = true

    // Component declaration
    private var tvTitleBaseAmount: TextView? = null
    private var tvValueBaseAmount: TextView? = null
    private var tvTitleTotalAmount: TextView? = null
    private var tvValueTotalAmount: TextView? = null
    private var tvValueCustomAmount: TextView? = null
    private var tvCustomPercentChar: TextView? = null
    private var etValueCustomPercent: EditText? = null
    private var firstButtonPercentage: Button? = null
    private var secondButtonPercentage: Button? = null
    private var thirdButtonPercentage: Button? = null
    private var fourthButtonPercentage: Button? = null

    private var btBack: ImageView? = null

    // Keyboard
    private val onSpecialKeyDownListener: OnSpecialKeyDownListener =
        object : OnSpecialKeyDownListener {
            // CANCEL and DONE finish the screen; every other special key is ignored.
            override fun onKeyDown(key: SpecialKey) {
                when (key) {
                    SpecialKey.CANCEL -> {
                        returnData[GratuityPercentageScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                        returnScreenWithInvokedAction()
                    }
                    SpecialKey.DONE -> {
                        // With no custom field bound, DONE does nothing.
                        etValueCustomPercent?.let { editText ->
                            if (editText.visibility == View.VISIBLE) {
                                val amountEditable = editText.text
                                // Parsed the same way as in the watcher: a decimal is truncated,
                                // so "12.5" counts as 12, and text that is not a number counts as
                                // 0.
                                val inputAmount = if (amountEditable.isNotEmpty() && !amountEditable.isBlank()) {
                                    amountEditable.toString().toDoubleOrNull()?.toLong() ?: 0L
                                } else {
                                    0L
                                }
                                // Without a maximum, DONE returns here and the screen stays open.
                                val maxGratuity = maximumGratuityPercentage ?: return

                                // The parsed value is only checked here. The gratuity that gets
                                // returned was already computed by onInputCustomPercentChanged
                                // from the same text.
                                when {
                                    (inputAmount == 0L).and(!isAllowInputEmpty) -> {
                                        setInputStateError(true)
                                        showMessageInvalidAmount()
                                    }
                                    // The maximum is inclusive: with a maximum of 20, "20" passes
                                    // and "21" is rejected.
                                    inputAmount > maxGratuity -> {
                                        setInputStateError(true)
                                        showMessageExceededAmount()
                                    }
                                    else -> {
                                        setInputStateError(false)
                                        handleConfirmButton()
                                    }
                                }
                            } else {
                                // A hidden custom form means a preset was chosen or nothing was,
                                // so confirm returns whatever screenGratuity holds, which is 0 if
                                // no button was pressed.
                                handleConfirmButton()
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * Keeps the custom gratuity and the total in step with every edit of the custom field.
     */
    private val onInputCustomPercentChanged = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do Nothing by default
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reacts only while the custom form is shown. showCustomInputForm makes the field
            // visible before calling setText, so its prefilled value is applied here too.
            if (etValueCustomPercent?.visibility == View.VISIBLE) {
                val inputAmount = if (s.isNotEmpty() && !s.isBlank()) {
                    s.toString().toDoubleOrNull()?.toLong() ?: 0L
                } else {
                    0L
                }
                tvValueCustomAmount?.let {
                    // Also writes screenGratuity and currentPercentage, which DONE later returns.
                    changeAmountValueWhenPercentChange(it, inputAmount)
                }
                refreshTotalAmountTextView()
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Any edit clears the error background left by a rejected DONE.
            setInputStateError(false)
        }
    }

    /**
     * Stores OK and, when a base amount exists, the total and the gratuity as Amounts sharing the
     * base's decimal shift and currency. Without a base amount only the action is set.
     */
    private fun handleConfirmButton() {
        returnData[GratuityPercentageScreen.SELECTED_UI_ACTION.value] = UiAction.OK
        baseAmount?.let {
            val returnAmount = screenTotalAmount?.let { total ->
                Amount(total, it.decimalShift, it.currencyCode)
            }
            returnData.putData(GratuityPercentageScreen.AMOUNT, returnAmount)
            val gratuity = Amount(screenGratuity, it.decimalShift, it.currencyCode)
            returnData.putData(GratuityPercentageScreen.GRATUITY, gratuity)
        }
        // Comes after the puts so the returned data is already filled.
        returnScreenWithInvokedAction()
    }

    /**
     * Order matters. The data is read first because later steps use the list, the amounts and the
     * maximum, and views are bound before anything touches them. checkValuePercentageList runs
     * last so its hiding and forced custom mode override the default button setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareScreenData()

        bindingComponent(view)

        initTitleView()

        initBaseAndTotalAmountTextView()

        initCustomKeyBoard(view)

        setupUiAction()

        setTextPercentageToButton()

        handleButtonPercentageOnClick()

        handleCustomInputForm()

        checkValuePercentageList()
    }

    private fun handleCustomInputForm() {
        etValueCustomPercent?.addTextChangedListener(onInputCustomPercentChanged)
    }

    private fun prepareScreenData() {
        // The containsKey check plus the safe cast gives null both for a missing key and for a
        // value of another type.
        maximumGratuityPercentage =
            if (data.containsKey(GratuityPercentageScreen.MAXIMUM_GRATUITY_PERCENTAGE.value)) {
                data[GratuityPercentageScreen.MAXIMUM_GRATUITY_PERCENTAGE.value] as? Long
            } else {
                null
            }

        listGratuityPercentage = preparePercentageList()

        baseAmount = if (data.containsKey(GratuityPercentageScreen.AMOUNT.value)) {
            data[GratuityPercentageScreen.AMOUNT.value] as? Amount
        } else {
            null
        }

        // Defaults to true when the screen data does not supply the flag.
        isAllowInputEmpty = data.getData(GratuityPercentageScreen.IS_ALLOW_INPUT_EMPTY) ?: true
    }

    /**
     * Builds the percentage list from the screen data, pads it with [INVALID_PERCENTAGE]
     * up to [NUMBER_PERCENTAGE_ALLOW_CUSTOM] items and returns it sorted.
     */
    private fun preparePercentageList(): List<Int> {
        val percentageList = ArrayList<Int>()

        // A missing key or a value that is not a List both give an empty list; the elements
        // themselves are not checked.
        val inputList = if (data.containsKey(GratuityPercentageScreen.GRATUITY_PERCENTAGE_LIST.value)) {
            data[GratuityPercentageScreen.GRATUITY_PERCENTAGE_LIST.value] as? List<Int>
        } else {
            listOf()
        } ?: listOf()
        percentageList.addAll(inputList)

        // Pad the list with INVALID_PERCENTAGE up to NUMBER_PERCENTAGE_ALLOW_CUSTOM items
        repeat(NUMBER_PERCENTAGE_ALLOW_CUSTOM - percentageList.size) {
            // For lists of four or more items the repeat count is zero or negative and nothing is
            // added; e.g. [10] becomes [10, -1, -1].
            percentageList.add(INVALID_PERCENTAGE)
        }

        // Drops items past the third in their given order, so [25, 5, 15, 10] keeps [25, 5, 15],
        // not the three smallest.
        percentageList.subList(NUMBER_PERCENTAGE_ALLOW_CUSTOM, percentageList.size).clear()
        // The ascending sort moves padding to the front: [10, -1, -1] becomes [-1, -1, 10], so the
        // first two buttons carry INVALID_PERCENTAGE and checkValuePercentageList hides them.
        return percentageList.sorted()
    }

    // Hides buttons whose percentage is outside 0..maximum; if no percentage is valid, switches to custom input
    private fun checkValuePercentageList() {
        // With no maximum, no button is hidden and custom mode is not forced.
        val maximumGratuity = maximumGratuityPercentage ?: return
        // A value equal to the maximum stays visible; e.g. with maximum 20, the list [-1, 20, 25]
        // hides the first and third buttons.
        if (0 > listGratuityPercentage[0] || maximumGratuity < listGratuityPercentage[0]) {
            firstButtonPercentage?.visibility = View.GONE
        }
        if (0 > listGratuityPercentage[1] || maximumGratuity < listGratuityPercentage[1]) {
            secondButtonPercentage?.visibility = View.GONE
        }
        if (0 > listGratuityPercentage[2] || maximumGratuity < listGratuityPercentage[2]) {
            thirdButtonPercentage?.visibility = View.GONE
        }
        // This covers every entry. Only when none falls in
        // 0..maximum is the screen forced into custom input with the fourth button pressed.
        val noValidPercentage = listGratuityPercentage.all { it !in 0..maximumGratuity }
        // E.g. the input [30] with maximum 20 becomes [-1, -1, 30], with none in range, so the
        // screen opens straight into custom entry.
        if (noValidPercentage) {
            // Marks the fourth button pressed, as a click on it would, before it is hidden with
            // the rest.
            fourthButtonPercentage?.let {
                changeToPressedButtonStyle(it)
            }
            hideAllPercentageButton()
            showCustomInputForm()
        }
    }

    // Bind view
    private fun bindingComponent(view: View) {
        tvTitleBaseAmount = view.findViewById(R.id.gratuity_percentage_tv_title_base_amount)
        tvValueBaseAmount = view.findViewById(R.id.gratuity_percentage_tv_value_base_amount)
        tvTitleTotalAmount = view.findViewById(R.id.gratuity_percentage_tv_title_total_amount)
        tvValueTotalAmount = view.findViewById(R.id.gratuity_percentage_tv_value_total_amount)
        tvValueCustomAmount = view.findViewById(R.id.gratuity_percentage_tv_value_custom_amount)
        tvCustomPercentChar = view.findViewById(R.id.gratuity_percentage_tv_custom_percent_char)
        etValueCustomPercent = view.findViewById(R.id.gratuity_percentage_et_value_custom_percent)
        firstButtonPercentage =
            view.findViewById(R.id.gratuity_percentage_first_button)
        secondButtonPercentage =
            view.findViewById(R.id.gratuity_percentage_second_button)
        thirdButtonPercentage =
            view.findViewById(R.id.gratuity_percentage_third_button)
        fourthButtonPercentage =
            view.findViewById(R.id.gratuity_percentage_fourth_button)
        // The back control comes from the base fragment's header; when it is null, setupUiAction
        // binds nothing.
        btBack = headerCustomView?.imgLeft
    }

    private fun initTitleView() {
        // Each text is requested by key with the resource id as a second argument; with no
        // stringProvider the texts are set to null.
        updateHeaderCenterTitle(stringProvider?.getString("gratuity_percentage_text", R.string.gratuity_percentage_text)
        )
        tvTitleBaseAmount?.text =
            stringProvider?.getString("gratuity_base_amount", R.string.gratuity_base_amount)
        tvTitleTotalAmount?.text =
            stringProvider?.getString("gratuity_total_amount", R.string.gratuity_total_amount)
    }

    private fun initBaseAndTotalAmountTextView() {
        // The base value is shown only when both the base amount and currencyFormat exist; with a
        // base amount but no format, the text is set to null.
        this.baseAmount?.let { baseAmount ->
            tvValueBaseAmount?.text = this.currencyFormat?.let {
                CurrencyUtility.formatWithShowingOption(
                    baseAmount, it, baseAmount.decimalShift
                )
            }
        }

        // screenGratuity is still 0 here, so the total shows the base amount.
        refreshTotalAmountTextView()
    }

    // Keyboard
    private fun initCustomKeyBoard(view: View) {
        // The layout must contain a CustomKeyboardView with this id, since the non-null cast
        // throws otherwise.
        val keyboardView =
            view.findViewById<View>(R.id.keyBoardView) as CustomKeyboardView
        // DONE and CANCEL from this keyboard drive onSpecialKeyDownListener.
        keyboardView.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        etValueCustomPercent?.let {
            // Decimal keys are allowed, which is why input is parsed as Double and then truncated
            // to Long.
            keyboardView.registerEditText(
                CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it
            )
        }
    }

    override fun onProvideScreenId(): Screen {
        return GratuityPercentageScreen
    }

    private fun setupUiAction() {
        // Only BACK is bound, to btBack; other actions in uiActionList get no view here.
        for (action in uiActionList) {
            when (action) {
                UiAction.BACK -> {
                    btBack?.let {
                        super.setupUiAction(it, action)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Called at start and again on every click through refreshAllPercentageButtonStyle. The repeat
     * call puts percentage labels back over any amount a previous click wrote onto a button.
     */
    private fun setTextPercentageToButton() {
        firstButtonPercentage?.let { setPercentageText(it, 0) }
        secondButtonPercentage?.let { setPercentageText(it, 1) }
        thirdButtonPercentage?.let { setPercentageText(it, 2) }
        // A list of exactly NUMBER_PERCENTAGE_ALLOW_CUSTOM items leaves the fourth button as the
        // custom-entry label. The list is trimmed to that size, so this is the usual case.
        if (listGratuityPercentage.size == NUMBER_PERCENTAGE_ALLOW_CUSTOM) {
            fourthButtonPercentage?.text =
                stringProvider?.getString("gratuity_percentage_percentage_custom", R.string.gratuity_percentage_percentage_custom)
        } else {
            fourthButtonPercentage?.let { setPercentageText(it, 3) }
        }
    }

    /**
     * The label is the percent followed by the provider's select suffix; e.g. 15 with a suffix of
     * "%" gives "15%".
     */
    private fun setPercentageText(
        button: Button,
        index: Int
    ) {
        val textToShowBuilder = StringBuilder().apply {
            this.append(listGratuityPercentage[index].toString())
            this.append(
                stringProvider?.getString(
                    "gratuity_percentage_percentage_select",
                    R.string.gratuity_percentage_percentage_select
                )
            )
        }.also { button.text = it }
        textToShowBuilder.clear()
    }

    private fun handleButtonPercentageOnClick() {
        firstButtonPercentage?.setOnClickListener(this)
        secondButtonPercentage?.setOnClickListener(this)
        thirdButtonPercentage?.setOnClickListener(this)
        fourthButtonPercentage?.setOnClickListener(this)
    }

    /**
     * All buttons are reset first so only the clicked one looks pressed. The clicked preset then
     * shows its gratuity amount in place of its percent, and the total is refreshed from the new
     * screenGratuity.
     */
    override fun onClick(v: View?) {
        refreshAllPercentageButtonStyle()
        when (v?.id) {
            R.id.gratuity_percentage_first_button -> {
                firstButtonPercentage?.let {
                    changeToPressedButtonStyle(it)
                }
                firstButtonPercentage?.let {
                    changeToPressedButtonAmountValue(
                        it, listGratuityPercentage[0].toLong()
                    )
                }
            }
            R.id.gratuity_percentage_second_button -> {
                secondButtonPercentage?.let {
                    changeToPressedButtonStyle(it)
                }
                secondButtonPercentage?.let {
                    changeToPressedButtonAmountValue(
                        it, listGratuityPercentage[1].toLong()
                    )
                }
            }
            R.id.gratuity_percentage_third_button -> {
                thirdButtonPercentage?.let {
                    changeToPressedButtonStyle(it)
                }
                thirdButtonPercentage?.let {
                    changeToPressedButtonAmountValue(
                        it, listGratuityPercentage[2].toLong()
                    )
                }
            }
            // This branch leaves screenGratuity to showCustomInputForm. Its setText triggers the
            // watcher, which recomputes the gratuity from the prefilled text.
            R.id.gratuity_percentage_fourth_button -> {
                fourthButtonPercentage?.let {
                    changeToPressedButtonStyle(it)
                }
                // The preset buttons are hidden and nothing here shows them again, so custom mode
                // lasts for the rest of the screen.
                hideAllPercentageButton()
                showCustomInputForm()
            }
        }
        refreshTotalAmountTextView()
    }

    private fun showCustomInputForm() {
        // Carries over a preset chosen earlier, e.g. 15 after pressing a 15% button. A value of 0
        // gives an empty field, which the watcher reads as 0 gratuity.
        val currentPercentageString =
            if (currentPercentage == 0L) "" else currentPercentage.toString()
        tvValueCustomAmount?.visibility = View.VISIBLE
        tvCustomPercentChar?.visibility = View.VISIBLE
        etValueCustomPercent?.also {
            // Replaces any existing filters and caps the field at three characters, such as "100"
            // or "7.5".
            it.filters = arrayOf(InputFilter.LengthFilter(GRATUITY_PERCENTAGE_MAX_LENGTH))
            it.visibility = View.VISIBLE
            it.setText(currentPercentageString)
            it.requestFocus()
        }
    }

    private fun hideAllPercentageButton() {
        firstButtonPercentage?.visibility = View.GONE
        secondButtonPercentage?.visibility = View.GONE
        thirdButtonPercentage?.visibility = View.GONE
        fourthButtonPercentage?.visibility = View.GONE
    }

    /**
     * Puts every button back to its unpressed look and its percentage label before a new choice is
     * marked.
     */
    private fun refreshAllPercentageButtonStyle() {
        setTextPercentageToButton()
        firstButtonPercentage?.let {
            changeToNormalButtonStyle(it)
        }
        secondButtonPercentage?.let {
            changeToNormalButtonStyle(it)
        }
        thirdButtonPercentage?.let {
            changeToNormalButtonStyle(it)
        }
        fourthButtonPercentage?.let {
            changeToNormalButtonStyle(it)
        }
    }

    private fun changeToNormalButtonStyle(button: Button) {
        button.also {
            it.setBackgroundResource(R.drawable.default_button_background_color)
            it.setTextColor(ContextCompat.getColor(it.context, R.color.white))
        }
    }

    /**
     * Read from the current theme on each access. If the context is gone or the attribute is not
     * found, TypedValue.data keeps its default of 0.
     */
    private val buttonAttrColor: Int
        get() {
            val typedValue = TypedValue()
            context?.theme?.resolveAttribute(R.attr.buttonBackgroundColor, typedValue, true)
            return typedValue.data
        }

    /**
     * The pressed look uses a white-stroke background with the theme's button color as text color,
     * the reverse of changeToNormalButtonStyle.
     */
    private fun changeToPressedButtonStyle(button: Button) {
        button.apply {
            this.setBackgroundResource(R.drawable.default_selector_bg_white_stroke)
            this.setTextColor(this@GratuityPercentageFragment.buttonAttrColor)
        }
    }

    private fun changeToPressedButtonAmountValue(button: Button, percent: Long) {
        baseAmount?.also {
            // Integer math on minor units truncates: a base of 999 at 15% gives 14985 / 100 = 149.
            // Without a base amount, screenGratuity and currentPercentage keep their previous
            // values.
            screenGratuity = it.value.times(percent).div(100)
            currentPercentage = percent
        }
        // Without a base amount the decimal shift falls back to 0.
        val formattedAmount = CurrencyUtility.getFormattedAmountValue(BigDecimal.valueOf(screenGratuity),
                baseAmount?.decimalShift ?: 0,
                getCurrencyFormatFromAmount(baseAmount))
        button.text = formattedAmount
    }

    /**
     * Same calculation as changeToPressedButtonAmountValue, but the result goes to the custom
     * amount text view instead of a button.
     */
    private fun changeAmountValueWhenPercentChange(textView: TextView, percent: Long) {
        baseAmount?.also {
            screenGratuity = it.value.times(percent).div(100)
            currentPercentage = percent
        }
        val formattedAmount = CurrencyUtility.getFormattedAmountValue(BigDecimal.valueOf(screenGratuity),
                baseAmount?.decimalShift ?: 0,
                getCurrencyFormatFromAmount(baseAmount))
        textView.text = formattedAmount
    }

    /**
     * Does nothing without a base amount; otherwise it shows base plus the current screenGratuity
     * using the base's decimal shift.
     */
    private fun refreshTotalAmountTextView() {
        baseAmount?.also { baseAmount ->
            tvValueTotalAmount?.also {
                it.text = CurrencyUtility.getFormattedAmountValue(screenTotalAmount?.let { t -> BigDecimal.valueOf(t) },
                        baseAmount.decimalShift,
                        getCurrencyFormatFromAmount(baseAmount))
            }
        }
    }

    private fun showMessageInvalidAmount() {
        val messageToShow = stringProvider?.getString("gratuity_amount_invalid_message", R.string.gratuity_amount_invalid_message)
        Toast.makeText(context, messageToShow, Toast.LENGTH_SHORT).show()
    }

    private fun showMessageExceededAmount() {
        val messageToShow = stringProvider?.getString("gratuity_amount_exceeded_limit_message", R.string.gratuity_amount_exceeded_limit_message)
        Toast.makeText(context, messageToShow, Toast.LENGTH_SHORT).show()
    }

    /**
     * Changes only the custom field's background; its text and focus stay as they are.
     */
    private fun setInputStateError(isError: Boolean) {
        val bgResource = if (isError) {
            R.drawable.input_amount_error_shape_bg_white_stroke
        } else {
            R.drawable.input_amount_shape_bg_white_stroke
        }
        // Without a context the background is set to null.
        etValueCustomPercent?.background = context?.let { ContextCompat.getDrawable(it, bgResource) }
    }

    companion object {
        /**
         * Used by the length filter in showCustomInputForm.
         */
        const val GRATUITY_PERCENTAGE_MAX_LENGTH = 3
        /**
         * Below 0, so checkValuePercentageList hides any button holding it whenever a maximum is
         * set.
         */
        const val INVALID_PERCENTAGE = -1
        /**
         * Number of preset percentage buttons; the list is padded and trimmed to this size.
         */
        const val NUMBER_PERCENTAGE_ALLOW_CUSTOM = 3
        fun newInstance(data: HashMap<String, *>): GratuityPercentageFragment {
            val gratuityPercentageFragment = GratuityPercentageFragment()
            val args = Bundle()
            // The whole map is stored as one Serializable under "data_key", so its values must be
            // serializable when the arguments are saved.
            args.putSerializable("data_key", data)
            gratuityPercentageFragment.arguments = args
            return gratuityPercentageFragment
        }
    }
}
