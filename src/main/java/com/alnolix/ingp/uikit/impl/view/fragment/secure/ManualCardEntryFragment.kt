/*
 * Collects a card number, an optional expiry date and an optional CVV through an in-app numeric
 * keyboard, and returns them as screen result data once they pass validation. Card configs passed
 * in through the fragment's data are filtered on view creation. On each card number edit, the
 * digits are matched against each config's prefix range. The best match becomes currentCardConfig,
 * which sets the PAN length rules, the dash grouping, whether the expiry and CVV fields are shown,
 * and the expiry format. The DONE key validates the fields in order (card number status, then
 * expiry, then CVV) and stops at the first failure with an inline message.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alnolix.ingp.uikit.CardConfig
import com.alnolix.ingp.uikit.CvvStatus
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.CardNumberStatus
import com.alnolix.ingp.uikit.impl.type.ManualCardEntryScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.Calendar

class ManualCardEntryFragment : BaseFragment() {
    companion object {
        private const val DATA_KEY = "data_key"
        private const val CARD_NUMBER_INPUT_TAG = "CARD_NUMBER_INPUT_TAG"
        private const val EXPIRATION_DATE_INPUT_TAG = "EXPIRATION_DATE_INPUT_TAG"
        private const val MONTH_FORMAT = "MM"
        private const val MONTH_JANUARY = 1
        private const val MONTH_DECEMBER = 12
        private const val YEAR_FORMAT_TWO_CHAR_TYPE = 2
        private const val YEAR_FORMAT_FOUR_CHAR_TYPE = 4
        private const val YEAR_RANGE = 30

        /**
         * Wraps the map in the arguments Bundle under DATA_KEY; onActivityCreated reads it back,
         * so the map's contents must be Serializable.
         */
        fun newInstance(data: HashMap<String, *>): ManualCardEntryFragment {
            return ManualCardEntryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA_KEY, data)
                }
            }
        }
    }

    private var transactionType: String? = null
    private var edtCardNumber: EditTextView? = null
    private var edtExpiryDate: EditTextView? = null
    private var edtCvv: EditTextView? = null

    private var tvCardNumberTitle: TextView? = null
    private var tvExpiryDateTitle: TextView? = null
    private var tvCVVTitle: TextView? = null

    private var tvManualEntryTitle: TextView? = null
    private var tvCardNumberMessage: TextView? = null
    private var tvExpiryDateMessage: TextView? = null
    private var tvCvvMessage: TextView? = null
    private val defaultPanBlockFormat = listOf(4, 4, 4, 4, 4)
    /**
     * Acts as the "no match" config: its prefixes of -1 can never pass isCardConfigValid, so an
     * equality check against it means no supplied config matched. NO_CVV and isExpiryDateRequired
     * = false keep both extra fields hidden. Its 5 blocks of 4 give a 20-digit PAN format.
     */
    private val defaultCardConfig = CardConfig(
        highPrefix = -1,
        lowPrefix = -1,
        luhnCheckRequired = false,
        cvvStatus = CvvStatus.NO_CVV,
        cvvMinLength = 3,
        cvvMaxLength = 4,
        panMinLength = 12,
        panMaxLength = 20,
        panBlockFormat = defaultPanBlockFormat,
        isExpiryDateRequired = false
    )
    /**
     * Checked case-insensitively in updateExpirationDateLayout; any other configured format falls
     * back to MM/YY.
     */
    private val supportedExpiryDateFormats = listOf("MM/YY", "YY/MM", "MM/YYYY", "YYYY/MM")
    /**
     * Read once when the fragment is constructed; validateExpirationYear builds its ±YEAR_RANGE
     * window around it.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    private var currentCardConfig = defaultCardConfig
    private var selectedExpirationDateFormat = "MM/YY"
    private val nonDigits = Regex("[^\\d]")
    /**
     * Written only by the card number watcher and read by validateAndReturnInputtedData, so DONE
     * acts on the status from the last edit rather than recomputing it.
     */
    private var cardNumberStatus = CardNumberStatus.INVALID

    private val cardConfigList = mutableListOf<CardConfig>()

    private val cardNumberInputWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        // The view tag works as a re-entry guard. A non-null tag means the user edited the text,
        // so the watcher matches configs, validates and reformats, clearing the tag first. If the
        // reformatting setText fires this watcher again, the tag is then null, so that pass only
        // restores the tag and does not reformat a second time.
        override fun afterTextChanged(s: Editable) {
            tvCardNumberMessage?.text = ""
            edtExpiryDate?.setDefaultBorder()
            edtCvv?.setDefaultBorder()

            // Strips the dashes added by formatCardNumberByBlock, so matching and length checks
            // see digits only.
            val panValueRemovedSpace = s.toString().replace("-", "")
            if (edtCardNumber?.tag != null) {
                edtCardNumber?.tag = null
                // The sorts are stable, so the final order is by panMaxLength descending, with
                // ties broken by the higher lowPrefix. For example, configs with maxLength
                // 16/lowPrefix 4 and 19/lowPrefix 62 put the 19-digit one first.
                val matchedCases = matchWithPrefix(panValueRemovedSpace)
                    .sortedByDescending { it.lowPrefix }
                    .sortedByDescending { it.panMaxLength }
                currentCardConfig = matchedCases.firstOrNull() ?: defaultCardConfig

                // Must run after currentCardConfig is set, because validateCardNumber reads the
                // length limits and the Luhn flag from it.
                cardNumberStatus = validateCardNumber(panValueRemovedSpace)

                when (cardNumberStatus) {
                    CardNumberStatus.VALID -> {
                        updateExpirationDateLayout(currentCardConfig)
                        updateCvvLayout(currentCardConfig)
                    }

                    else -> {
                        hideExpiryDateAndCvvLayout()
                    }
                }
                updateCardNumberInputLayoutByFormat(
                    panValueRemovedSpace,
                    currentCardConfig.panBlockFormat
                )

                // Allows for the longest block format among all matches, not just the chosen one,
                // so typing can keep going while a longer candidate is still possible. The
                // lastIndex adds one slot per dash. For example, [4,4,4,4,4] gives 20 + 4 = 24
                // characters.
                val maxLength =if (matchedCases.isNotEmpty()) {
                    val largestCardBlock = matchedCases.maxByOrNull {
                        it.panBlockFormat.sum()
                    }?.panBlockFormat ?: defaultPanBlockFormat

                    largestCardBlock.sum() + largestCardBlock.lastIndex
                } else {
                    defaultCardConfig.panBlockFormat.sum() + defaultCardConfig.panBlockFormat.lastIndex
                }
                // Reapplied on every user edit, so the limit follows whichever configs the current
                // prefix matches.
                edtCardNumber?.setFilters(arrayOf(InputFilter.LengthFilter(maxLength)))
                edtCardNumber?.let {
                    it.setSelection(it.getText().length)
                }
            } else {
                edtCardNumber?.tag = CARD_NUMBER_INPUT_TAG
            }
            // Keeps the cursor at the end after the text is replaced, since the keyboard only
            // appends or deletes at the end.
            edtCardNumber?.let { it.setSelection(it.getText().length) }
        }
    }

    private val dateInputWatcher = object : TextWatcher {
        // Holds the last text this watcher produced; the first check skips the pass triggered by
        // its own replace call.
        private var current = ""

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null && s.toString() != current) {
                val userInput = s.toString().replace(nonDigits, "")
                val slashIndex = selectedExpirationDateFormat.indexOf("/")
                // More digits than the format holds leaves current unchanged, so the replace below
                // restores the previous text. The "/" goes where the format has it, e.g. "1225"
                // becomes "12/25" for MM/YY and "122025" becomes "12/2025" for MM/YYYY.
                if (userInput.length < selectedExpirationDateFormat.length) {
                    current = if (userInput.length > slashIndex) StringBuilder(userInput).insert(slashIndex, "/").toString() else userInput
                    // Clears the Editable's own filters so the replace below can write current
                    // without being cut by an InputFilter.
                    s.filters = emptyArray()
                }
                s.replace(0, s.length, current, 0, current.length)
            }
        }
    }
    private val onSpecialKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.DONE -> {
                    validateAndReturnInputtedData()
                }

                KeyboardController.SpecialKey.CANCEL -> {
                    // Marks the result as cancelled and returns without validating any field.
                    returnData[ManualCardEntryScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                    returnScreenWithInvokedAction()
                }

                else -> {
                    // Do nothing.
                }
            }
        }
    }

    private val editTextViewClickListener = object : CustomKeyboardView.EditTextViewClickListener {
        // Clears the error state of the tapped field and its message, and resets the borders of
        // the other two fields, so only the field being edited shows feedback.
        override fun onEditTextViewClicked(editTextView: EditTextView) {
            editTextView.setCursorState(true)
            editTextView.setStateError(false)
            if (editTextView == edtCardNumber) {
                tvCardNumberMessage?.text = ""
                edtExpiryDate?.setDefaultBorder()
                edtCvv?.setDefaultBorder()
            } else if (editTextView == edtExpiryDate) {
                tvExpiryDateMessage?.text = ""
                edtCardNumber?.setDefaultBorder()
                edtCvv?.setDefaultBorder()
            } else if (editTextView == edtCvv) {
                tvCvvMessage?.text = ""
                edtCardNumber?.setDefaultBorder()
                edtExpiryDate?.setDefaultBorder()
            }
        }
    }

    /**
     * Also empties both fields, so a stale expiry or CVV can't be submitted when the card number
     * stops being valid.
     */
    private fun hideExpiryDateAndCvvLayout() {
        edtExpiryDate?.setText("")
        tvExpiryDateMessage?.text = ""
        edtExpiryDate?.visibility = View.GONE
        tvExpiryDateTitle?.visibility = View.GONE

        edtCvv?.setText("")
        tvCvvMessage?.text = ""
        edtCvv?.visibility = View.GONE
        tvCVVTitle?.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Keeps the system keyboard hidden, because input comes from the CustomKeyboardView
        // registered in registerCustomKeyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val argumentData = arguments?.getSerializable(DATA_KEY)?.convertToHashMap()
        // Stays null when the arguments are missing, the key is absent or the value is not a
        // String.
        transactionType = if (argumentData != null && argumentData.containsKey(ManualCardEntryScreen.TRANSACTION_TYPE.value)) {
            argumentData[ManualCardEntryScreen.TRANSACTION_TYPE.value] as? String
        } else {
            null
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the watchers are attached, so the config list is filled before the first
        // card number edit is matched.
        validateAndUpdateCardConfig()

        edtCardNumber = view.findViewById(R.id.manualEntryEdtCardNumber)
        edtExpiryDate = view.findViewById(R.id.manualEntryEdtExpiryDate)
        edtCvv = view.findViewById(R.id.manualEntryEdtCVVInput)

        tvCardNumberTitle = view.findViewById(R.id.manualEntryTvCardInputTitle)
        tvExpiryDateTitle = view.findViewById(R.id.tvExpiryDateInputTitle)
        tvCVVTitle = view.findViewById(R.id.manualEntryTvCvvInputTitle)

        tvManualEntryTitle = view.findViewById(R.id.manualEntryTvTitle)

        tvCardNumberMessage = view.findViewById(R.id.manualEntryTvCardNumberMessage)
        tvExpiryDateMessage = view.findViewById(R.id.manualEntryTvExpiryDateMessage)
        tvCvvMessage = view.findViewById(R.id.manualEntryTvCvvMessage)

        stringProvider?.getString("manual_entry_header_text", R.string.manual_entry_header_text)?.let {
            updateHeaderCenterTitle(it)
        }

        edtExpiryDate?.apply {
            addTextChangedListener(dateInputWatcher)
            setHint(
                stringProvider?.getString(
                    "manual_entry_expiration_date_input_hint_text",
                    R.string.manual_entry_expiration_date_input_hint_text
                )
            )
            // Set for the date field as well, but only the card number watcher reads a tag.
            tag = EXPIRATION_DATE_INPUT_TAG

            registerCustomKeyboard(this)
        }

        edtCvv?.apply {
            setHint(
                stringProvider?.getString(
                    "manual_entry_security_code_input_hint_text",
                    R.string.manual_entry_cvv_input_hint_text
                )
            )
            registerCustomKeyboard(this)
        }

        edtCardNumber?.apply {
            addTextChangedListener(cardNumberInputWatcher)
            setHint(
                stringProvider?.getString(
                    "manual_entry_card_number_input_hint_text",
                    R.string.manual_entry_card_number_input_hint_text
                )
            )
            // Starting with a non-null tag makes the first user edit go through the full
            // match-and-format path.
            tag = CARD_NUMBER_INPUT_TAG
            setCursorState(true)
            setStateError(false)

            registerCustomKeyboard(this)
        }

        tvCardNumberTitle?.text = stringProvider?.getString(
            "manual_entry_card_number_input_title_text",
            R.string.manual_entry_card_number_input_title_text
        )
        tvExpiryDateTitle?.text = stringProvider?.getString(
            "manual_entry_expiration_date_input_title_text",
            R.string.manual_entry_expiration_date_input_title_text
        )
        tvCVVTitle?.text = stringProvider?.getString(
            "manual_entry_security_code_input_title_text",
            R.string.manual_entry_security_code_input_title_text
        )

        tvManualEntryTitle?.text = stringProvider?.getString(
            "manual_entry_title_text",
            R.string.manual_entry_title_text
        )

        // The default config hides the expiry and CVV fields until a number matching a config with
        // those requirements is entered.
        updateExpirationDateLayout(defaultCardConfig)
        updateCvvLayout(defaultCardConfig)

        // Only BACK gets a header control; all other actions in uiActionList are ignored here.
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let { imageView ->
                        imageView.setImageResource(R.drawable.default_ic_arrow_back_white)
                        setupUiAction(imageView, uiAction)
                    }
                }

                else -> {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * Called once per field. Each call re-sets the same special-key and click listeners on the
     * shared keyboard view and registers the field's inner TextInputView for numeric input. If the
     * root view or the keyboard view isn't found, the call does nothing.
     */
    private fun registerCustomKeyboard(editTextView: EditTextView?) {
        this.view.let { rootView ->
            rootView?.findViewById<CustomKeyboardView>(R.id.keyBoardView)?.apply {
                setOnSpecialKeyDownListener(onSpecialKeyDownListener)

                editTextView?.findViewById<TextInputView>(R.id.editText)?.let {
                    registerEditText(
                        CustomKeyboardView.KeyboardType.NUMBER_DECIMAL,
                        it,
                        editTextView = editTextView
                    )
                }

                setEditTextViewClickListener(editTextViewClickListener)
            }
        }
    }

    private fun validateAndUpdateCardConfig() {
        // A missing or non-list value yields an empty list, leaving only the default config, so
        // every complete number is reported as not supported.
        val validConfig = (data[ManualCardEntryScreen.CARD_CONFIG_LIST.value] as? List<CardConfig> ?: emptyList())
            .filter {
                isCardConfigValid(it)
            }
        cardConfigList.addAll(validConfig)
    }

    /**
     * Checks against currentCardConfig only. A length outside panMinLength..panMaxLength is
     * INVALID; next a failed Luhn check (when required) is INVALID. Only after that does a default
     * config mean CARD_NOT_SUPPORTED. For example, 16 digits matching no config fall in the
     * default's 12..20 range and skip Luhn, so the result is CARD_NOT_SUPPORTED, while 10 digits
     * give INVALID.
     */
    private fun validateCardNumber(cardNumber: String): CardNumberStatus {
        val minLength = currentCardConfig.panMinLength
        val maxLength = currentCardConfig.panMaxLength
        val length = cardNumber.length

        if (length in minLength..maxLength) {
            if (currentCardConfig.luhnCheckRequired && !isValidLuhn(cardNumber)) {
                return CardNumberStatus.INVALID
            } else if (currentCardConfig == defaultCardConfig) {
                return CardNumberStatus.CARD_NOT_SUPPORTED
            }

            return CardNumberStatus.VALID
        }

        return CardNumberStatus.INVALID
    }

    private fun validateAndReturnInputtedData() {
        // Cleared first, so fields from a previous attempt that failed part-way are never returned
        // with this one.
        returnData.clear()

        // The dashes are stripped so the returned card number holds digits only.
        val cardNumber = edtCardNumber?.getText()?.replace("-", "")

        when (cardNumberStatus) {
            CardNumberStatus.INVALID -> {
                tvCardNumberMessage?.text = stringProvider?.getString(
                    "manual_entry_invalid_card_number_message",
                    R.string.manual_entry_invalid_card_number_message
                )

                edtCardNumber?.setStateError(true)

                return
            }

            CardNumberStatus.CARD_NOT_SUPPORTED -> {
                tvCardNumberMessage?.text = stringProvider?.getString(
                    "manual_entry_unsupported_this_card_message",
                    R.string.manual_entry_unsupported_card_message
                )

                edtCardNumber?.setStateError(true)

                return
            }

            else -> {
                // Do nothing.
            }
        }

        returnData.putData(ManualCardEntryScreen.CARD_NUMBER, cardNumber)

        // The expiry is only checked and returned when the matched config requires it; otherwise
        // EXPIRATION_DATE is left out of the result.
        if (currentCardConfig.isExpiryDateRequired) {
            val expiryDate = edtExpiryDate?.getText()

            val isExpiryDateValid = isExpiryDateValid(
                expirationDate = expiryDate,
                expiryDateFormat = selectedExpirationDateFormat
            )

            if (!isExpiryDateValid) {
                tvExpiryDateMessage?.text = stringProvider?.getString(
                    "manual_entry_invalid_expiry_date_message",
                    R.string.manual_entry_invalid_expiry_date_message
                )

                edtExpiryDate?.setStateError(true)
                return
            }

            returnData.putData(ManualCardEntryScreen.EXPIRATION_DATE, expiryDate)
        }

        val cvv = edtCvv?.getText()

        // Runs for every config; with NO_CVV, isCvvValid is always true, so the CVV field's text
        // is returned as is.
        if (!isCvvValid(cvv)) {
            tvCvvMessage?.text = stringProvider?.getString(
                "manual_entry_invalid_cvv_message",
                R.string.manual_entry_invalid_cvv_message
            )

            edtCvv?.requestFocus()
            edtCvv?.setStateError(true)

            return
        }

        returnData.putData(ManualCardEntryScreen.CVV, cvv)

        // Only reached after every check has passed; any failure above has already returned with
        // an error shown.
        returnData[ManualCardEntryScreen.SELECTED_UI_ACTION.value] = UiAction.OK

        returnScreenWithInvokedAction(returnData)
    }

    private fun isCvvValid(cvv: String?): Boolean {
        // The when has no else branch, so these three branches are all the CvvStatus values. With
        // CVV_PROMPT_AND_NO_BYPASS, a null CVV gives a null length, which is never in the range,
        // so it fails. With CVV_PROMPT_AND_ALLOW_BYPASS, an empty CVV passes, but a CVV of the
        // wrong length still fails.
        return when (currentCardConfig.cvvStatus) {
            CvvStatus.NO_CVV -> true
            CvvStatus.CVV_PROMPT_AND_NO_BYPASS -> {
                cvv?.length in IntRange(
                    currentCardConfig.cvvMinLength,
                    currentCardConfig.cvvMaxLength
                )
            }

            CvvStatus.CVV_PROMPT_AND_ALLOW_BYPASS -> {
                cvv.isNullOrEmpty() || (cvv.length in currentCardConfig.cvvMinLength..currentCardConfig.cvvMaxLength)
            }
        }
    }

    /**
     * Doubles every second digit from the right. The /10 and %10 steps add the digits of each
     * product, so a doubled 8 adds 1 + 6. For example, "18" gives 8 + 2 = 10, which is valid,
     * while "19" gives 9 + 2 = 11, which is invalid.
     */
    private fun isValidLuhn(cardNumber: String?): Boolean {
        if (cardNumber.isNullOrEmpty()) {
            return false
        }

        var sum = 0
        var isSecond = false
        for (i in cardNumber.indices.reversed()) {
            var digit = Character.getNumericValue(cardNumber[i])
            if (isSecond) {
                digit *= 2
            }
            sum += (digit / 10)
            sum += (digit % 10)
            isSecond = !isSecond
        }

        return sum % 10 == 0
    }

    private fun isExpiryDateValid(
        expirationDate: String?,
        expiryDateFormat: String
    ): Boolean {
        // The length must equal the format's length, and the "/" must sit where the format puts
        // it, with only digits elsewhere; for MM/YY, "12/25" passes and "1/225" fails.
        if (expirationDate == null ||
            expirationDate.length != expiryDateFormat.length ||
            expiryDateSplashCheck(expirationDate, expiryDateFormat)
        ) {
            return false
        }

        val expiryBlock = expirationDate.split("/")
        val expiryFormatBlock = expiryDateFormat.split("/")

        if (expiryBlock.size != 2 || expiryFormatBlock.size != 2) {
            return false
        }

        val expMonthOrYear = expiryBlock.first()
        val expYearOrMonth = expiryBlock.last()

        // The month position comes from the first block of the format, compared
        // case-insensitively. For example, with YYYY/MM, "2030/07" takes "07" as the month and
        // "2030" as the year.
        return if (expiryFormatBlock.first().uppercase() == MONTH_FORMAT) {
            isMonthValid(expMonthOrYear) && validateExpirationYear(expYearOrMonth)
        } else {
            isMonthValid(expYearOrMonth) && validateExpirationYear(expMonthOrYear)
        }
    }

    private fun isMonthValid(month: String): Boolean {
        val monthRange = MONTH_JANUARY..MONTH_DECEMBER
        // Any non-numeric value gives null, which is never in the range; the leading zero of "07"
        // parses to 7.
        return month.toIntOrNull() in monthRange
    }

    /**
     * Accepts years within YEAR_RANGE of currentYear. A two-digit year is compared by its last two
     * digits. If the window stays within one century, the year must fall between the two tails. If
     * it crosses a century, the gap between them is excluded instead. For example, a start ending
     * in 95 and an end ending in 55 in the next century accept 00–55 and 95–99 and reject 56–94.
     * Lengths other than 2 or 4 are rejected.
     */
    private fun validateExpirationYear(year: String): Boolean {
        val startRange = currentYear - YEAR_RANGE
        val endRange = currentYear + YEAR_RANGE

        return when (year.length) {
            YEAR_FORMAT_TWO_CHAR_TYPE -> {
                val startRangeStr = startRange.toString()
                val endRangeStr = endRange.toString()
                val startRangeHead = startRangeStr.substring(0, 2).toInt()
                val startRangeTail = startRangeStr.substring(2).toInt()
                val endRangeHead = endRangeStr.substring(0, 2).toInt()
                val endRangeTail = endRangeStr.substring(2).toInt()
                val yearInt = year.toIntOrNull()
                if (startRangeHead >= endRangeHead) {
                    yearInt in IntRange(startRangeTail, endRangeTail)
                } else {
                    yearInt !in (endRangeTail + 1 until startRangeTail)
                }
            }
            YEAR_FORMAT_FOUR_CHAR_TYPE -> {
                year.toIntOrNull() in IntRange(startRange, endRange)
            }
            else -> false
        }
    }

    private fun isCardConfigValid(
        cardConfig: CardConfig
    ): Boolean {
        // Both prefixes must be positive and have the same digit count, the min/max pairs must be
        // ordered, and the block format must be non-empty and positive. Its blocks must also add
        // up exactly to panMaxLength; for example, [4,4,4,4] needs panMaxLength 16.
        return cardConfig.lowPrefix > 0 &&
            cardConfig.highPrefix > 0 &&
            cardConfig.lowPrefix <= cardConfig.highPrefix &&
            cardConfig.lowPrefix.toString().length == cardConfig.highPrefix.toString().length &&
            cardConfig.cvvMinLength > 0 &&
            cardConfig.cvvMaxLength > 0 &&
            cardConfig.cvvMinLength <= cardConfig.cvvMaxLength &&
            cardConfig.panMinLength > 0 &&
            cardConfig.panMaxLength > 0 &&
            cardConfig.panMinLength <= cardConfig.panMaxLength &&
            cardConfig.panBlockFormat.isNotEmpty() &&
            cardConfig.panBlockFormat.all { it > 0 } &&
            cardConfig.panBlockFormat.sum() == cardConfig.panMaxLength
    }
    private fun updateCardNumberInputLayoutByFormat(
        value: String,
        blockFormat: List<Int>
    ) {
        // Setting the text here makes the watcher fire again, which is why the card number watcher
        // uses the tag guard.
        val formattedCardNumber = formatCardNumberByBlock(value, blockFormat)

        edtCardNumber?.setText(formattedCardNumber)
    }

    private fun updateExpirationDateLayout(
        cardConfig: CardConfig
    ) {
        // Clears any earlier date whenever the config is applied, so a date typed for another
        // format or card isn't kept.
        edtExpiryDate?.setText("")

        if (cardConfig.isExpiryDateRequired) {
            edtExpiryDate?.visibility = View.VISIBLE
            tvExpiryDateTitle?.visibility = View.VISIBLE

            // The check is case-insensitive but the stored value keeps its case, for example
            // "mm/yy". isExpiryDateValid and the hint uppercase it where case matters.
            selectedExpirationDateFormat = if (!supportedExpiryDateFormats.contains(
                    cardConfig.expiryDateFormat.uppercase()
                )
            ) {
                "MM/YY"
            } else {
                cardConfig.expiryDateFormat
            }

            edtExpiryDate?.setHint(selectedExpirationDateFormat.uppercase())
            // The limit is the format's full length, slash included: 5 for MM/YY and 7 for
            // MM/YYYY.
            edtExpiryDate?.setFilters(
                arrayOf(InputFilter.LengthFilter(selectedExpirationDateFormat.length))
            )
        } else {
            edtExpiryDate?.visibility = View.GONE
            tvExpiryDateTitle?.visibility = View.GONE
        }
    }

    private fun updateCvvLayout(
        cardConfig: CardConfig
    ) {
        edtCvv?.setText("")

        // Any status other than NO_CVV shows the field, including the bypass status, where leaving
        // it empty still passes.
        val isCvvNeeded = cardConfig.cvvStatus != CvvStatus.NO_CVV

        val visibility = if (isCvvNeeded) View.VISIBLE else View.GONE

        edtCvv?.visibility = visibility
        tvCVVTitle?.visibility = visibility
    }

    private fun matchWithPrefix(cardNumber: String): List<CardConfig> {
        // An empty or non-digit input matches nothing, so the caller falls back to
        // defaultCardConfig.
        if (cardNumber.isEmpty()) {
            return emptyList()
        }

        if (!TextUtils.isDigitsOnly(cardNumber)) {
            return emptyList()
        }

        return cardConfigList
            .filter { cardConfig ->
                isCardNumberStartInRange(cardNumber, cardConfig)
            }
    }

    private fun expiryDateSplashCheck(
        expiryDate: String,
        expiryDateFormat: String
    ) = !(expiryDate.indexOf("/") == expiryDateFormat.indexOf("/") && expiryDate.all { it.isDigit() || it == '/' })

    private fun isCardNumberStartInRange(
        cardNumber: String,
        cardConfig: CardConfig
    ): Boolean {
        val cardPrefixRange = getPrefixRange(cardConfig)

        // Matches the whole input as a number first, so a short input equal to a full prefix
        // already matches. For example, "4" matches 4..4, but "5" does not match 51..55 until a
        // second digit is typed. Inputs too long for an Int give null here and fall through to the
        // prefix slice below.
        if (cardNumber.toIntOrNull() in cardPrefixRange) {
            return true
        }

        val prefixTo = cardConfig.highPrefix.toString()

        // An input no longer than the prefix has already been fully checked above.
        if (cardNumber.length <= prefixTo.length) {
            return false
        }

        // Compares only the leading digits, as many as highPrefix has. For example, with 51..55,
        // "5312" compares "53", which is in range.
        val subStringOfCardNumber = cardNumber.substring(0 until prefixTo.length)

        return subStringOfCardNumber.toIntOrNull() in cardPrefixRange
    }

    private fun getPrefixRange(cardConfig: CardConfig): IntRange {
        return IntRange(cardConfig.lowPrefix, cardConfig.highPrefix)
    }

    /**
     * Copies one block at a time while more digits remain than the block holds, adding a dash
     * between blocks but never after the last one. The remainder ends the loop. With [4,4,4,4],
     * "1234" stays "1234" and "12345" becomes "1234-5". Digits beyond the last block are dropped:
     * [4,4] turns "1234567890" into "1234-5678".
     */
    private fun formatCardNumberByBlock(
        cardNumber: String,
        blockFormat: List<Int>
    ): String {
        var currentCardNumber = cardNumber.replace("-", "")

        val formattedPan = StringBuilder()

        for (formatBlockIndex in blockFormat.indices) {
            if (currentCardNumber.length > blockFormat[formatBlockIndex]) {
                val cardBlock = currentCardNumber.substring(
                    0,
                    blockFormat[formatBlockIndex]
                )

                formattedPan.append(cardBlock)

                if (formatBlockIndex != blockFormat.lastIndex) {
                    formattedPan.append("-")
                }
                currentCardNumber = currentCardNumber.substring(cardBlock.length)
            } else {
                formattedPan.append(currentCardNumber)

                break
            }
        }

        return formattedPan.toString()
    }

    override fun onDestroyView() {
        // The watchers are detached before the view goes away, so they don't keep working on a
        // destroyed view.
        edtExpiryDate?.removeTextChangedListener(dateInputWatcher)
        edtCardNumber?.removeTextChangedListener(cardNumberInputWatcher)

        super.onDestroyView()
    }

    /**
     * Tells the base fragment which screen this is.
     */
    override fun onProvideScreenId(): Screen {
        return ManualCardEntryScreen
    }
}
