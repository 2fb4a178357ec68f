/*
 * Runs an amount-entry screen where the user picks a merchant, service, transaction type and
 * currency, types an amount on a custom keyboard, and hands the choice back to the hosting
 * activity. A remote IPaymentLauncher, rebuilt from a binder in the fragment arguments, supplies
 * the option lists, the default picks, the maximum amount length and the amount check. Selection
 * changes arrive through a retriever given to LauncherActivity on attach. Each change re-derives
 * the defaults below it in the order merchant, service, transaction, currency, then refreshes the
 * titles and input state. Typed text passes through a TextWatcher that keeps only digits, caps
 * their count, stores the value in inputtedAmount and reformats the field; DONE validates and
 * sends a result map, CANCEL resets the amount.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SelectLauncherOption
import com.alnolix.ingp.uikit.SelectLauncherResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.IPaymentLauncher
import com.alnolix.ingp.uikit.impl.type.CurrencyImpl
import com.alnolix.ingp.uikit.impl.type.LauncherScreen
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.ServiceImpl
import com.alnolix.ingp.uikit.impl.type.TransactionImpl
import com.alnolix.ingp.uikit.impl.type.convertToImplementation
import com.alnolix.ingp.uikit.impl.type.convertToOriginal
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.LauncherActivity
import com.alnolix.ingp.uikit.impl.view.callback.IPaymentLauncherRetriever
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.lang.reflect.Method
import java.math.BigDecimal

class LauncherFragment : BaseFragment() {

    /**
     * Handed to LauncherActivity in onAttach. Each handler ignores a repeat of the current pick,
     * so re-selecting the same value keeps the typed amount; any real change cascades new defaults
     * and resets the input.
     */
    private val paymentLauncherRetriever: IPaymentLauncherRetriever =
        object : IPaymentLauncherRetriever {
            override fun onCurrencySelected(currencyImpl: CurrencyImpl?) {
                if (selectedCurrency != currencyImpl) {
                    selectedCurrency = currencyImpl
                    setTitleInput()
                    setupInputAmountByTransactionType()
                }
            }

            override fun onTransactionSelected(transactionImpl: TransactionImpl?) {
                if (selectedTransaction != transactionImpl) {
                    selectedTransaction = transactionImpl
                    // A new transaction type can offer different currencies, so the currency falls
                    // back to the one flagged default for the new combination; it becomes null if
                    // none is flagged or no service is connected.
                    selectedCurrency = paymentLauncherService?.getCurrencies(
                        selectedMerchant,
                        selectedService,
                        selectedTransaction
                    )
                        ?.firstOrNull { it.isDefault }
                    setTitleInput()
                    setupInputAmountByTransactionType()
                }

            }

            // A new merchant invalidates everything below it, so service, transaction and currency
            // are re-picked in that order, each lookup using the value chosen just above it.
            override fun onMerchantSelected(merchantImpl: MerchantImpl?) {
                if (selectedMerchant != merchantImpl) {
                    selectedMerchant = merchantImpl
                    selectedService = paymentLauncherService?.getServices(selectedMerchant)
                        ?.firstOrNull { it.isDefault }
                    selectedTransaction = paymentLauncherService?.getTransactions(
                        selectedMerchant,
                        selectedService
                    )
                        ?.firstOrNull { it.isDefault }
                    selectedCurrency = paymentLauncherService?.getCurrencies(
                        selectedMerchant,
                        selectedService,
                        selectedTransaction
                    )
                        ?.firstOrNull { it.isDefault }
                    setTitleInput()
                    setupInputAmountByTransactionType()
                }
            }

            // Same cascade as a merchant change, starting one level lower, so the merchant is
            // kept.
            override fun onServiceSelected(serviceImpl: ServiceImpl?) {
                if (selectedService != serviceImpl) {
                    selectedService = serviceImpl
                    selectedTransaction = paymentLauncherService?.getTransactions(
                        selectedMerchant,
                        selectedService
                    )
                        ?.firstOrNull { it.isDefault }
                    selectedCurrency = paymentLauncherService
                        ?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)
                        ?.firstOrNull { it.isDefault }
                    setTitleInput()
                    setupInputAmountByTransactionType()
                }
            }
        }

    private var selectedMerchant: MerchantImpl? = null
    private var selectedService: ServiceImpl? = null
    private var selectedTransaction: TransactionImpl? = null
    private var selectedCurrency: CurrencyImpl? = null

    /**
     * Digits typed, as a whole number without separators, e.g. "1234" gives 1234; baseAmount pairs
     * it with the currency exponent as decimal shift.
     */
    private var inputtedAmount: Long = EMPTY_AMOUNT
    /**
     * Rebuilt from inputtedAmount in clearInputAmount and isValid, but only while a currency is
     * selected; otherwise it keeps its previous value, and formatting then uses shift 0 if it is
     * null.
     */
    private var baseAmount: Amount? = null
    /**
     * False for transaction types that take no amount; validateAmount then forces inputtedAmount
     * to zero whatever text arrives.
     */
    private var inputEnabled: Boolean = true

    private var paymentLauncherService: IPaymentLauncher? = null

    private var keyBoardView: CustomKeyboardView? = null
    private var amountTextInput: EditTextView? = null

    private var transactionTypeTextView: TextView? = null
    private var titleAmountTextView: TextView? = null
    private var imgVisualImpairedModeIcon: ImageView? = null

    /**
     * Filled once in onViewCreated from the initial default selection.
     */
    private val currencyCodeList: MutableList<CurrencyImpl> = mutableListOf()

    companion object {

        private const val EMPTY_AMOUNT = 0L
        private const val START_INDEX = 0

        // The service travels as a binder inside a nested bundle and the data map as a
        // serializable; onCreate reads the same keys back and rebuilds the proxy with
        // IPaymentLauncher.Stub.asInterface. A null service stores a null binder, leaving the
        // fragment with no service.
        fun newInstance(
            paymentLauncherService: IPaymentLauncher?,
            data: HashMap<String, *>?
        ): LauncherFragment {
            val fragment = LauncherFragment()

            val args = Bundle()
            args.putBundle("bundle_extra_key", Bundle().apply {
                putBinder("binder_key", paymentLauncherService?.asBinder())
            })
            args.putSerializable("data_key", data)
            fragment.arguments = args

            return fragment
        }

        // Matches any non-digit, so separators and symbols added by formatting are stripped before
        // parsing.
        private const val CLEAN_AMOUNT_REGEX = "[^0-9]"
        // Digit limit used only when no service is connected to supply amountMaxLength.
        private const val DEFAULT_AMOUNT_MAX_LENGTH = 12
    }

    private val keyboardKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                // The result is sent only when isValid passes. isValid also rebuilds baseAmount
                // from inputtedAmount for amount-bearing types, so AMOUNT carries the typed value;
                // for the three no-amount types it returns early and baseAmount keeps the zero set
                // when input was disabled.
                KeyboardController.SpecialKey.DONE ->
                    if (isValid()) {
                        val data = returnData
                        data[LauncherScreen.SELECTED_UI_ACTION.value] = UiAction.OK
                        data.putData(LauncherScreen.SELECTED_SERVICE, selectedService?.convertToOriginal())
                        data.putData(LauncherScreen.SELECTED_MERCHANT, selectedMerchant?.convertToOriginal())
                        data.putData(LauncherScreen.SELECTED_TRANSACTION_TYPE, selectedTransaction?.transactionType)
                        // Marks the result as a transaction launch rather than another launcher
                        // option.
                        data[LauncherScreen.SELECTED_LAUNCHER_OPTION.value] = SelectLauncherOption.TRANSACTION
                        data.putData(LauncherScreen.AMOUNT, baseAmount?.value)
                        data.putData(LauncherScreen.SELECTED_CURRENCY, selectedCurrency?.currencyCode)
                        returnScreenWithLauncherAction(returnData)
                    }

                // CANCEL only resets the amount to zero; the screen stays open.
                KeyboardController.SpecialKey.CANCEL -> clearInputAmount()
                else -> {
                }
            }
        }
    }

    /**
     * Tapping the field shows the cursor and clears any error state; handleActionDown does the
     * reverse for touches elsewhere.
     */
    private val editTextViewClickListener = object : CustomKeyboardView.EditTextViewClickListener {
        override fun onEditTextViewClicked(editTextView: EditTextView) {
            editTextView.setCursorState(true)
            editTextView.setStateError(false)
        }
    }

    /**
     * The unchecked cast ties this fragment to LauncherActivity; any other host makes it throw
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as LauncherActivity).passPaymentLauncherRetriever(paymentLauncherRetriever)
    }

    override fun onProvideScreenId(): Screen {
        return LauncherScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a binder the service stays null and every lookup below yields null selections.
        arguments?.getBundle("bundle_extra_key")?.getBinder("binder_key")?.also {
            paymentLauncherService = IPaymentLauncher.Stub.asInterface(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initial selection follows the same merchant, service, transaction, currency cascade as
        // the retriever.
        selectedMerchant =
            paymentLauncherService?.merchants?.firstOrNull { it.isDefault == true }
        selectedService =
            paymentLauncherService?.getServices(selectedMerchant)?.firstOrNull { it.isDefault }
        selectedTransaction =
            paymentLauncherService?.getTransactions(selectedMerchant, selectedService)
                ?.firstOrNull { it.isDefault }
        selectedCurrency =
            paymentLauncherService
                ?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)
                ?.firstOrNull { it.isDefault }
        // Queried again to keep the full currency list, not just the default.
        val currencyList = paymentLauncherService
            ?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)
        currencyCodeList.addAll(currencyList?.toList() ?: mutableListOf())

        // Seeds a zero amount so the field is formatted with the right decimal shift before any
        // typing.
        selectedCurrency?.let {
            val currencyCode = it.currencyCode
            baseAmount = Amount(EMPTY_AMOUNT, getDecimalShift(currencyCode), currencyCode)
        }

        amountTextInput = view.findViewById(R.id.amount_edit_text)
        keyBoardView = view.findViewById(R.id.keyBoardView)
        initCustomKeyBoard()
        handleCustomInputForm()

        transactionTypeTextView = view.findViewById(R.id.tv_title_transaction_type)
        titleAmountTextView = view.findViewById<TextView?>(R.id.tv_title_base_amount)

        imgVisualImpairedModeIcon = view.findViewById(R.id.imageViewVisualImpairedModeIcon)
        imgVisualImpairedModeIcon?.setImageResource(R.drawable.ui_kit_common_ic_visually_impaired_icon)
        // The icon is shown only for VISUALLY_IMPAIRED and hidden for other modes; a missing or
        // non-DisplayMode value leaves its layout visibility.
        data.let {
            val displayMode = it[LauncherScreen.DISPLAY_MODE.value] as? DisplayMode
            displayMode?.let { mode ->
                imgVisualImpairedModeIcon?.visibility =
                    if (mode == DisplayMode.VISUALLY_IMPAIRED) View.VISIBLE
                    else View.INVISIBLE
            }
        }

        // Called after the views are found, since both methods reach views through safe calls and
        // would do nothing earlier.
        setTitleInput()
        setupInputAmountByTransactionType()
    }

    /**
     * An unknown currency code gives shift 0, so the amount is treated as whole units.
     */
    private fun getDecimalShift(selectedCurrency: Int): Int {
        return Currency.byCode(selectedCurrency)?.exponent ?: 0
    }

    /**
     * The three no-amount types pass at once. Others rebuild baseAmount, wrap it in a
     * SelectLauncherResult and ask the service; only an explicit false rejects, so with no service
     * connected the amount is accepted.
     */
    private fun isValid(): Boolean {

        val outputAmount =
            if (selectedTransaction?.transactionType != "BALANCE_INQUIRY"
                && selectedTransaction?.transactionType != "VOID_PREAUTH"
                && selectedTransaction?.transactionType != "TIP_ADJUSTMENT"
            ) {
                baseAmount = selectedCurrency?.let {
                    val currencyCode = it.currencyCode
                    Amount(
                        inputtedAmount, getDecimalShift(currencyCode),
                        currencyCode
                    )
                }
                baseAmount?.let {
                    SelectLauncherResult(
                        selectedMerchant?.convertToOriginal(),
                        selectedService?.convertToOriginal(),
                        selectedTransaction?.transactionType,
                        it.currencyCode,
                        it.value,
                        UiAction.OK
                    )
                }
            } else return true
        if (paymentLauncherService?.isValidAmount(
                outputAmount?.convertToImplementation()
            ) == false
        ) {
            // Text comes from stringProvider by key, with the bundled resource as fallback.
            Toast.makeText(
                context,
                stringProvider?.getString(
                    "invalid_amount",
                    R.string.invalid_amount
                ),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        return true
    }

    /**
     * The transaction label comes from getTitleByTransactionType and is cleared to null when no
     * transaction is selected.
     */
    private fun setTitleInput() {
        titleAmountTextView?.let {
            it.text = stringProvider?.getString(
                "default_amount_entry_title",
                R.string.default_amount_entry_title
            )
        }
        transactionTypeTextView?.let {
            it.text =
                selectedTransaction?.transactionType?.let { getTitleByTransactionType(it) }
        }
    }

    /**
     * All input views are made visible first; no-amount types then disable input, others enable it
     * and reset to zero so a selection change never carries over an old amount.
     */
    private fun setupInputAmountByTransactionType() {
        showInputAmount()
        when (selectedTransaction?.transactionType) {
            "BALANCE_INQUIRY" -> disableInputAmount()
            "VOID_PREAUTH" -> disableInputAmount()
            "TIP_ADJUSTMENT" -> disableInputAmount()
            else -> {
                enableInputAmount()
                clearInputAmount()
            }
        }
    }

    private fun enableInputAmount() {
        inputEnabled = true
        titleAmountTextView?.visibility = View.VISIBLE
        val amountEditText = amountTextInput?.findViewById<EditText>(R.id.editText)
        amountEditText?.isEnabled = inputEnabled
    }

    /**
     * inputEnabled is cleared before clearInputAmount, so text written while disabled is parsed by
     * validateAmount as zero.
     */
    private fun disableInputAmount() {
        inputEnabled = false
        titleAmountTextView?.visibility = View.INVISIBLE
        clearInputAmount()
        val amountEditText = amountTextInput?.findViewById<EditText>(R.id.editText)
        amountEditText?.isEnabled = inputEnabled
    }

    /**
     * Also re-shows the amount title, which disableInputAmount may hide again right after.
     */
    private fun showInputAmount() {
        transactionTypeTextView?.visibility = View.VISIBLE
        titleAmountTextView?.visibility = View.VISIBLE
        amountTextInput?.visibility = View.VISIBLE
        keyBoardView?.visibility = View.VISIBLE
        amountTextInput?.setCursorState(true)
    }

    /**
     * baseAmount is rebuilt only when a currency is selected; the field is reformatted either way.
     */
    private fun clearInputAmount() {
        inputtedAmount = EMPTY_AMOUNT
        selectedCurrency?.let {
            val currencyCode = it.currencyCode
            baseAmount = Amount(inputtedAmount, getDecimalShift(currencyCode), currencyCode)
        }
        setTextFormattedForEditTextGratuity()
    }

    private fun initCustomKeyBoard() {
        keyBoardView?.apply {
            setOnSpecialKeyDownListener(keyboardKeyDownListener)
            // The inner TextInputView with id editText is registered as the numeric target; the
            // click listener is attached only if that child exists.
            amountTextInput?.findViewById<TextInputView>(R.id.editText)?.let { amountEditText ->
                registerEditText(
                    CustomKeyboardView.KeyboardType.NUMBER_DECIMAL,
                    amountEditText,
                    null,
                    amountTextInput
                )
                setEditTextViewClickListener(editTextViewClickListener)
            }
        }
    }

    private fun handleCustomInputForm() {
        amountTextInput?.addTextChangedListener(textWatcher)
        setTextFormattedForEditTextGratuity()
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // no implementation is needed
        }

        override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // no implementation is needed
        }

        // The watcher detaches before rewriting the text, since setText in
        // setTextFormattedForEditTextGratuity would otherwise re-enter afterTextChanged without
        // end; it is re-attached after.
        override fun afterTextChanged(editable: Editable?) {
            amountTextInput?.removeTextChangedListener(this)
            validateAmount(editable)
            setTextFormattedForEditTextGratuity()
            amountTextInput?.addTextChangedListener(this)
        }
    }

    /**
     * Formats inputtedAmount with baseAmount's decimal shift and the format derived from
     * baseAmount, writes it into the field and places the cursor where CurrencyUtility computes,
     * so new digits land at the right end.
     */
    private fun setTextFormattedForEditTextGratuity() {
        amountTextInput?.let {

            val currencyFormat = getCurrencyFormatFromAmount(baseAmount)

            val amountString = CurrencyUtility.getFormattedAmountValue(
                BigDecimal.valueOf(inputtedAmount),
                baseAmount?.decimalShift ?: 0,
                currencyFormat
            ).toString()
            it.setText(amountString)

            val position: Int =
                CurrencyUtility.getPointerPositionForAmountEdittext(amountString, currencyFormat)
            it.setSelection(position)
        }
    }

    /**
     * Example: text "1,234.56" cleans to "123456" and parses to 123456. With a limit of 12, a
     * 14-digit input keeps its first 12 digits. If a larger service limit lets the digits exceed
     * Long range, toLongOrNull yields null and the amount becomes zero.
     */
    private fun validateAmount(editable: Editable?) {
        inputtedAmount = if (inputEnabled) {
            val amountInput = editable.toString().replace(CLEAN_AMOUNT_REGEX.toRegex(), "")
            val amountString =
                if (amountInput.length > (paymentLauncherService?.amountMaxLength
                        ?: DEFAULT_AMOUNT_MAX_LENGTH)
                ) {
                    amountInput.substring(
                        START_INDEX,
                        paymentLauncherService?.amountMaxLength ?: DEFAULT_AMOUNT_MAX_LENGTH
                    )
                } else {
                    amountInput
                }
            amountString.toLongOrNull() ?: EMPTY_AMOUNT
        } else {
            EMPTY_AMOUNT
        }
    }

    /**
     * The result is delivered only when the activity implements ScreenResponseCallBack; otherwise
     * it is dropped.
     */
    private fun returnScreenWithLauncherAction(data: HashMap<String, Any>) {
        if (activity is ScreenResponseCallBack) {
            (activity as ScreenResponseCallBack).onScreenRespond(
                data,
                "com.alnolix.ingp.ui.view.ACTION_LAUNCHER_SCREEN_ACTION"
            )
        }
    }

    /**
     * A touch outside the field hides its cursor and restores the normal border.
     */
    override fun handleActionDown(v: View?) {
        super.handleActionDown(v)
        amountTextInput?.setCursorState(false)
        amountTextInput?.setDefaultBorder()
    }

    override fun onTimeOutScreen() {
        val method: Method = Spinner::class.java.getDeclaredMethod("onDetachedFromWindow")
        method.isAccessible = true
    }
}
