/*
 * Shows an amount-entry screen where the user picks a merchant, service, transaction type and
 * currency, types an amount on a custom numeric keyboard, and hands the choices back to the host
 * activity. Each selection comes from the fragment arguments first and otherwise from the defaults
 * of the IPaymentLauncher binder passed to newInstance. The host pushes later picks through the
 * retriever registered in onAttach. Each pick cascades defaults down merchant, service,
 * transaction and currency, then refreshes the titles and resets the amount. Typed text is reduced
 * to digits in a TextWatcher, kept as a Long and shown formatted again. DONE validates the amount
 * and returns a result map through ScreenResponseCallBack.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.seaf.uikit.IPaymentLauncher
import com.alnolix.seaf.uikit.Logger
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.amountentryconfig.ApplicationImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.CurrencyImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ServiceImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.TransactionImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToOriginal
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.LauncherScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seaf.uikit.view.callback.IPaymentLauncherRetriever
import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import com.alnolix.seaf.uikit.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import java.math.BigDecimal

/**
 * Relies on arguments built by newInstance, and onCreate must read the binder before onViewCreated
 * looks up defaults.
 */
class LauncherFragment : BaseFragment() {
    /**
     * Elapsed-realtime timestamp of the last DONE press, used to ignore a DONE that arrives within
     * 1000 ms of the previous one.
     */
    private var mLastClickTime: Long = 0
    private var selectedService: ServiceImpl? = null
    private var selectedMerchant: MerchantImpl? = null
    private var selectedTransaction: TransactionImpl? = null
    private var selectedCurrency: CurrencyImpl? = null
    /**
     * Current amount tied to the selected currency. It is rebuilt whenever the amount or currency
     * changes, so its decimal shift follows the currency.
     */
    private var baseAmount: Amount? = null
    private var keyBoardView: CustomKeyboardView? = null
    private var amountTextInput: EditTextView? = null
    private var transactionTypeTextView: TextView? = null
    private var titleAmountTextView: TextView? = null
    private var paymentLauncherService: IPaymentLauncher? = null
    /**
     * Digits typed so far as one whole number with no separator, e.g. displayed text "12.34" is
     * held as 1234.
     */
    private var inputtedAmount: Long = 0
    /**
     * False for transaction types that take no amount; validateAmount then forces inputtedAmount
     * to zero whatever is typed.
     */
    private var inputEnabled = true

    /**
     * Keeps track of the available currencies
     */
    private val currencyCodeList: MutableList<CurrencyImpl> = ArrayList()
    /**
     * Hands the retriever to the host, and the cast throws if the host is not a LauncherActivity.
     * The retriever property is set when the fragment is constructed, so it is already non-null
     * here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as LauncherActivity).passPaymentLauncherRetriever(paymentLauncherRetriever)
    }

    /**
     * Receives picks made in the host. Each callback ignores a value equal to the current one.
     * Otherwise it replaces that level and takes every level below it from the service's defaults,
     * in order, because each lookup needs the levels above it. A new merchant, for example, resets
     * service, then transaction, then currency. Titles are then refreshed and the amount cleared.
     * If the service is null, the lower levels become null.
     */
    private val paymentLauncherRetriever = object : IPaymentLauncherRetriever {
        override fun onMerchantSelected(merchant: MerchantImpl?) {
            if (selectedMerchant != merchant) {
                selectedMerchant = merchant
                selectedService = paymentLauncherService?.getServices(selectedMerchant)?.firstOrNull { it.isDefault }
                selectedTransaction =
                    paymentLauncherService?.getTransactions(selectedMerchant, selectedService)?.firstOrNull { it.isDefault }
                selectedCurrency =
                    paymentLauncherService?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)
                        ?.firstOrNull { it.isDefault }

                setTitleInput()
                setupInputAmountByTransactionType()
            }
        }

        override fun onTransactionSelected(transaction: TransactionImpl?) {
            if (selectedTransaction != transaction) {
                selectedTransaction = transaction
                selectedCurrency =
                    paymentLauncherService?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)
                        ?.firstOrNull { it.isDefault }

                setTitleInput()
                setupInputAmountByTransactionType()
            }
        }

        // Currency is the last level, so nothing below it is reset, but the amount is still
        // cleared so its decimal shift matches the new currency.
        override fun onCurrencySelected(currency: CurrencyImpl?) {
            if (selectedCurrency != currency) {
                selectedCurrency = currency

                setTitleInput()
                setupInputAmountByTransactionType()
            }
        }

        override fun onServiceSelected(service: ServiceImpl?) {
            if (selectedService != service) {
                selectedService = service
                selectedTransaction =
                    paymentLauncherService?.getTransactions(selectedMerchant, selectedService)?.firstOrNull { it.isDefault }
                selectedCurrency =
                    paymentLauncherService?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)
                        ?.firstOrNull { it.isDefault }

                setTitleInput()
                setupInputAmountByTransactionType()
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return LauncherScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the binder that newInstance stored under these same two keys. If it is absent,
        // paymentLauncherService stays null and every default lookup below yields null.
        val extras = arguments?.getBundle("bundle_extra_key")
        extras?.getBinder("binder_key")?.let {
            this.paymentLauncherService = IPaymentLauncher.Stub.asInterface(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: each getter takes the levels chosen before it, and getCurrencies reads
        // the selected fields, so it must run after them.
        selectedMerchant = getMerchant()
        selectedService = getService(selectedMerchant)
        selectedTransaction = getTransaction(selectedMerchant, selectedService)
        selectedCurrency = getCurrency(selectedMerchant, selectedService, selectedTransaction)
        getCurrencies()?.let { currencyCodeList.addAll(it) }
        selectedCurrency?.run {
            // Starts at zero with the currency's decimal shift, so the first formatted render has
            // the right precision.
            baseAmount = Amount(0L, getDecimalShift(currencyCode), currencyCode)
        }

        // These views must be found before initCustomKeyBoard and handleCustomInputForm run, since
        // both read amountTextInput.
        amountTextInput = view.findViewById(com.alnolix.seaf.uikit.R.id.amount_edit_text)
        keyBoardView = view.findViewById(com.alnolix.seaf.uikit.R.id.keyBoardView)
        initCustomKeyBoard()
        handleCustomInputForm()
        transactionTypeTextView = view.findViewById(com.alnolix.seaf.uikit.R.id.tv_title_transaction_type)
        titleAmountTextView = view.findViewById(com.alnolix.seaf.uikit.R.id.tv_title_base_amount)

        setTitleInput()
        setupInputAmountByTransactionType()
    }

    /**
     * A merchant saved in the arguments wins, and only when it is absent is the service's first
     * default used. Returns null if neither exists.
     */
    private fun getMerchant(): MerchantImpl? {
        return arguments?.getParcelable(MERCHANT_DATA_KEY) ?: paymentLauncherService?.merchants?.firstOrNull { it.isDefault }
    }

    private fun getService(merchant: MerchantImpl?): ServiceImpl? {
        return arguments?.getParcelable(SERVICE_DATA_KEY) ?: paymentLauncherService?.getServices(merchant)?.firstOrNull { it.isDefault }
    }

    /**
     * The saved transaction wins over the default transaction for the given merchant and service.
     */
    private fun getTransaction(merchant: MerchantImpl?, service: ServiceImpl?): TransactionImpl? {
        return arguments?.getParcelable(TRANSACTION_DATA_KEY)
            ?: paymentLauncherService?.getTransactions(merchant, service)?.firstOrNull { it.isDefault }
    }

    private fun getCurrency(merchant: MerchantImpl?, service: ServiceImpl?, transaction: TransactionImpl?): CurrencyImpl? {
        return arguments?.getParcelable(CURRENCY_DATA_KEY)
            ?: paymentLauncherService?.getCurrencies(merchant, service, transaction)?.firstOrNull { it.isDefault }
    }

    /**
     * A saved list wins over a fresh query, which uses the merchant, service and transaction
     * already selected.
     */
    private fun getCurrencies(): List<CurrencyImpl>? {
        return arguments?.getParcelableArrayList(CURRENCIES_DATA_KEY)
            ?: paymentLauncherService?.getCurrencies(selectedMerchant, selectedService, selectedTransaction)?.toList()
    }

    /**
     * Uses the ISO 4217 minor-unit exponent, e.g. 2 for a currency with cents. An unknown code
     * gives 0.
     */
    private fun getDecimalShift(selectedCurrency: Int): Int {
        return Currency.byCode(selectedCurrency)?.exponent ?: 0
    }

    override fun handleActionDown(v: View?) {
        super.handleActionDown(v)
        amountTextInput?.setCursorState(false)
        amountTextInput?.setDefaultBorder()
    }

    /**
     * Three transaction types need no amount and pass at once. Otherwise the typed digits are
     * wrapped with the current currency into a SelectLauncherResult and sent to the service for
     * checking. A missing service counts as valid, and a false answer shows a toast and returns
     * false.
     */
    private fun isValid(): Boolean {
        when (selectedTransaction?.transactionType) {
            "VOID_PREAUTH", "TIP_ADJUSTMENT", "BALANCE_INQUIRY" -> return true
        }
        baseAmount = selectedCurrency?.run {
            Amount(inputtedAmount, getDecimalShift(currencyCode), currencyCode)
        }

        val selectLauncherResult = (baseAmount as? Amount)?.run {
            SelectLauncherResult(
                merchant = selectedMerchant?.convertToOriginal(),
                service = selectedService?.convertToOriginal(),
                transaction = selectedTransaction?.transactionType,
                currency = baseAmount?.currencyCode,
                amount = value,
                uiAction = UiAction.OK
            )
        }

        // The elvis operator binds tighter than ||, so this reads as (isValidAmount ?: true) ||
        // show-toast-and-return-false.
        return paymentLauncherService?.isValidAmount(selectLauncherResult?.convertToImplementation()) ?: true
                || run {
            val message = stringResources?.getString(R.string.invalid_amount)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            false
        }
    }

    private fun setTitleInput() {
        titleAmountTextView?.text = stringResources?.getString(com.alnolix.seaf.uikit.R.string.default_amount_entry_title)
        transactionTypeTextView?.text = selectedTransaction?.transactionType?.let { getTitleByTransactionType(it) }
    }

    /**
     * Runs after every selection change, and both branches reset the amount to zero because
     * disableInputAmount also clears it.
     */
    private fun setupInputAmountByTransactionType() {
        showInputAmount()
        when (selectedTransaction?.transactionType) {
            "TIP_ADJUSTMENT", "VOID_PREAUTH", "BALANCE_INQUIRY" -> {
                disableInputAmount()
            }
            else -> {
                enableInputAmount()
                clearInputAmount()
            }
        }
    }

    private fun enableInputAmount() {
        inputEnabled = true

        titleAmountTextView?.visibility = View.VISIBLE
        // The enabled flag is applied to the inner EditText with id editText, not to the
        // EditTextView wrapper.
        amountTextInput?.findViewById<EditText>(R.id.editText)?.isEnabled = inputEnabled
    }

    private fun disableInputAmount() {
        inputEnabled = false

        // INVISIBLE rather than GONE keeps the layout space, so the other views do not shift when
        // the amount title hides.
        titleAmountTextView?.visibility = View.INVISIBLE
        clearInputAmount()
        amountTextInput?.findViewById<EditText>(R.id.editText)?.isEnabled = inputEnabled
    }

    private fun showInputAmount() {
        transactionTypeTextView?.visibility = View.VISIBLE
        titleAmountTextView?.visibility = View.VISIBLE
        amountTextInput?.visibility = View.VISIBLE
        keyBoardView?.visibility = View.VISIBLE
        amountTextInput?.setCursorState(true)
    }

    /**
     * Resets the digits to zero and rebuilds baseAmount for the current currency before
     * reformatting. With no currency selected, baseAmount keeps its previous value and only the
     * digits reset.
     */
    fun clearInputAmount() {
        inputtedAmount = EMPTY_AMOUNT

        selectedCurrency?.run {
            baseAmount = Amount(inputtedAmount, getDecimalShift(currencyCode), currencyCode)
        }

        setTextFormattedForEditTextGratuity()
    }

    /**
     * The keyboard listener is always set. Registration and the click listener happen only when
     * the inner TextInputView is found.
     */
    private fun initCustomKeyBoard() {
        keyBoardView?.run {
            setOnSpecialKeyDownListener(keyboardKeyDownListener)
            amountTextInput?.findViewById<TextInputView>(R.id.editText)?.let {
                registerEditText(
                    keyboardType = CustomKeyboardView.KeyboardType.NUMBER_DECIMAL,
                    editText = it,
                    editTextView = amountTextInput
                )
                setEditTextViewClickListener(editTextViewClickListener)
            }
        }
    }

    /**
     * CANCEL clears the amount, DONE validates and returns the result, and every other special key
     * is ignored.
     */
    private val keyboardKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.CANCEL -> clearInputAmount()
                KeyboardController.SpecialKey.DONE -> {
                    // isValid runs before the time check, so its toast can still appear inside the
                    // 1000 ms window. mLastClickTime is updated after every DONE, valid or not, so
                    // a rejected press also restarts the window.
                    if (isValid() && SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
                        returnData.run {
                            putData(LauncherScreen.selectedUiAction, UiAction.OK)

                            putData(key = LauncherScreen.selectedService, value = selectedService?.convertToOriginal())
                            putData(key = LauncherScreen.selectedMerchant, value = selectedMerchant?.convertToOriginal())
                            putData(key = LauncherScreen.selectedTransactionType, value = selectedTransaction?.transactionType)
                            putData(LauncherScreen.selectedLauncherOption, SelectLauncherOption.TRANSACTION)

                            // The amount sent is the Long value held in baseAmount, refreshed by
                            // isValid just above, not the formatted text.
                            putData(key = LauncherScreen.amount, value = baseAmount?.value)
                            putData(key = LauncherScreen.selectedCurrency, value = selectedCurrency?.currencyCode)

                            // Called from inside returnData.run, so returnData here is the map
                            // just filled.
                            returnScreenWithLauncherAction(returnData)
                        }
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                }
                else -> {
                }
            }
        }
    }

    private fun handleCustomInputForm() {
        amountTextInput?.addTextChangedListener(textWatcher)
        setTextFormattedForEditTextGratuity()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // setText in the formatter would fire this watcher again. Detaching it around the rewrite
        // prevents endless recursion, and re-adding it keeps later keystrokes tracked.
        override fun afterTextChanged(s: Editable?) {
            amountTextInput?.removeTextChangedListener(this)
            validateAmount(s)
            setTextFormattedForEditTextGratuity()
            amountTextInput?.addTextChangedListener(this)
        }
    }

    /**
     * Keeps only digits and cuts them to the service's maximum length (12 without a service) by
     * taking the leading digits. For example, "123456789012345" becomes 123456789012. Empty input
     * gives 0, and disabled input always gives 0.
     */
    private fun validateAmount(s: Editable?) {
        inputtedAmount = if (inputEnabled) {
            val cleanString = s.toString().replace(Regex(CLEAN_AMOUNT_REGEX), "")
            val maxLength = paymentLauncherService?.amountMaxLength ?: DEFAULT_AMOUNT_MAX_LENGTH
            val standardString = if (cleanString.length <= maxLength) cleanString else cleanString.substring(
                START_INDEX,
                maxLength
            )
            standardString.toLongOrNull() ?: EMPTY_AMOUNT
        } else EMPTY_AMOUNT
    }

    // Tapping the amount field shows its cursor and clears its error state.
    private val editTextViewClickListener = EditTextClickListener()

    /**
     * Formats inputtedAmount with baseAmount's decimal shift (0 when baseAmount is null) and the
     * currency format derived from it. It writes the text, then places the cursor where
     * CurrencyUtility computes for that text.
     */
    private fun setTextFormattedForEditTextGratuity() {
        amountTextInput?.run {
            val currencyFormat: CurrencyFormat = getCurrencyFormatFromAmount(baseAmount)
            val formattedAmountValue = CurrencyUtility.getFormattedAmountValue(
                amount = BigDecimal.valueOf(inputtedAmount),
                decimalShift = baseAmount?.decimalShift ?: 0,
                currencyFormat = currencyFormat
            ).toString()
            setText(formattedAmountValue)

            val pointerPosition =
                CurrencyUtility.getPointerPositionForAmountEdittext(formattedAmountValue, currencyFormat)
            setSelection(pointerPosition)
        }
    }

    override fun onTimeOutScreen() {
        // Makes Spinner.onDetachedFromWindow accessible through reflection
        //noinspection JavaReflectionMemberAccess
        Spinner::class.java.getDeclaredMethod("onDetachedFromWindow").apply {
            isAccessible = true
        }
    }

    /**
     * Helper function to return Result using LauncherScreenAction
     *
     * @param returnData the returning data
     */
    private fun returnScreenWithLauncherAction(returnData: HashMap<String, Any?>) {
        (activity as? ScreenResponseCallBack)?.run {
            // Nothing is sent if the host does not implement ScreenResponseCallBack. The action
            // string tells the host which screen responded.
            onScreenRespond(returnData, "com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION")
        }
    }

    /**
     * These argument keys are shared by newInstance and the getters, so both sides must use the
     * same strings.
     */
    companion object {
        private const val APPLICATION_DATA_KEY = "APPLICATION_DATA_KEY"
        private const val CURRENCIES_DATA_KEY = "CURRENCIES_DATA_KEY"
        private const val CURRENCY_DATA_KEY = "CURRENCY_DATA_KEY"
        private const val MERCHANT_DATA_KEY = "MERCHANT_DATA_KEY"
        private const val SERVICE_DATA_KEY = "SERVICE_DATA_KEY"
        private const val TRANSACTION_DATA_KEY = "TRANSACTION_DATA_KEY"
        /**
         * Matches any non-digit, so separators and currency symbols are stripped before parsing.
         */
        private const val CLEAN_AMOUNT_REGEX = "[^0-9]"
        private const val EMPTY_AMOUNT = 0L
        private const val START_INDEX = 0
        /**
         * Digit limit used when no service supplies amountMaxLength.
         */
        private const val DEFAULT_AMOUNT_MAX_LENGTH = 12

        /**
         * @param paymentLauncherService the interface asInterface
         * @param data any addition extra information need to pass if needed
         */
        fun newInstance(
            paymentLauncherService: IPaymentLauncher?,
            data: HashMap<String, Any?>?,
            currentMerchantSavedState: MerchantImpl? = null,
            currentServiceSavedState: ServiceImpl? = null,
            currentApplicationSavedState: ApplicationImpl? = null,
            currentTransactionSavedState: TransactionImpl? = null,
            currentCurrenciesSavedState: List<CurrencyImpl>? = null,
            currentCurrencySavedState: CurrencyImpl? = null
        ): LauncherFragment {
            // Nests the binder under the keys onCreate reads, stores the data map, logs the saved
            // state, then stores each non-null saved selection. Null ones are left out, so the
            // getters fall back to the service defaults.
            return LauncherFragment().apply {
                arguments = Bundle().apply {
                    putBundle("bundle_extra_key", Bundle().apply {
                        putBinder("binder_key", paymentLauncherService?.asBinder())
                    })
                    putSerializable("data_key", data)

                    """
                            State from Activity:
                            currentMerchantSavedState = $currentMerchantSavedState
                            currentServiceSavedState = $currentServiceSavedState
                            currentApplicationSavedState = $currentApplicationSavedState
                            currentTransactionSavedState = $currentTransactionSavedState
                            currentCurrenciesSavedState = ${currentCurrenciesSavedState?.size}
                            currentCurrencySavedState = $currentCurrencySavedState
                        """.trimIndent().also { Logger.d(it) }

                    currentMerchantSavedState?.run { putParcelable(MERCHANT_DATA_KEY, currentMerchantSavedState) }
                    currentServiceSavedState?.run { putParcelable(SERVICE_DATA_KEY, currentServiceSavedState) }
                    currentApplicationSavedState?.run { putParcelable(APPLICATION_DATA_KEY, currentApplicationSavedState) }
                    currentTransactionSavedState?.run { putParcelable(TRANSACTION_DATA_KEY, currentTransactionSavedState) }
                    currentCurrenciesSavedState?.run {
                        // Copied into an ArrayList because putParcelableArrayList accepts only
                        // ArrayList, and getCurrencies reads it back with the same key.
                        putParcelableArrayList(
                            CURRENCIES_DATA_KEY,
                            ArrayList(currentCurrenciesSavedState)
                        )
                    }
                    currentCurrencySavedState?.run { putParcelable(CURRENCY_DATA_KEY, currentCurrencySavedState) }
                }
            }
        }
    }
}
