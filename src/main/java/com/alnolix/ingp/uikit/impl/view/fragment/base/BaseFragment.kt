/*
 * Base for full-screen payment fragments. It copies the screen data from the "data_key" argument,
 * derives the string provider and currency format from the passed UiKitConfig and Amount, and
 * inflates a layout picked by screen type. While building the view, it walks the tree, makes
 * itself the touch listener of every ViewGroup and attaches a text watcher to the EditTexts.
 * Touches and typing then restart an optional one-second countdown read from TIMEOUT_MILLIS.
 * Results go to a hosting ScreenResponseCallBack activity through the shared returnData map, into
 * which button clicks, the timeout and UI_CREATED all write SELECTED_UI_ACTION. The countdown
 * stops on pause, resumes after a saved state and is torn down with the view.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CountryFormat
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.CurrencyPosition
import com.alnolix.ingp.uikit.CurrencyRepresentation
import com.alnolix.ingp.uikit.CurrencyRepresentationStyle
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.AcquirerSelectScreen
import com.alnolix.ingp.uikit.impl.type.AdminFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.BalanceInformationScreen
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.BatchReviewScreen
import com.alnolix.ingp.uikit.impl.type.CardCaptureScreen
import com.alnolix.ingp.uikit.impl.type.CardInfoScreen
import com.alnolix.ingp.uikit.impl.type.ChangeCurrencyScreen
import com.alnolix.ingp.uikit.impl.type.ChangeServiceScreen
import com.alnolix.ingp.uikit.impl.type.ChangeTransactionScreen
import com.alnolix.ingp.uikit.impl.type.ClearBatchScreen
import com.alnolix.ingp.uikit.impl.type.ClearReversalScreen
import com.alnolix.ingp.uikit.impl.type.ConnectionScreen
import com.alnolix.ingp.uikit.impl.type.CurrencySelectionScreen
import com.alnolix.ingp.uikit.impl.type.DrawerMenuScreen
import com.alnolix.ingp.uikit.impl.type.ErrorScreen
import com.alnolix.ingp.uikit.impl.type.GratuityPercentageScreen
import com.alnolix.ingp.uikit.impl.type.GratuitySettingScreen
import com.alnolix.ingp.uikit.impl.type.HostErrorScreen
import com.alnolix.ingp.uikit.impl.type.HostProgressScreen
import com.alnolix.ingp.uikit.impl.type.InputApprovalScreen
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen
import com.alnolix.ingp.uikit.impl.type.InputCvvScreen
import com.alnolix.ingp.uikit.impl.type.InputInvoiceScreen
import com.alnolix.ingp.uikit.impl.type.InputPasswordScreen
import com.alnolix.ingp.uikit.impl.type.InputReferenceScreen
import com.alnolix.ingp.uikit.impl.type.LauncherScreen
import com.alnolix.ingp.uikit.impl.type.LogonSuccessScreen
import com.alnolix.ingp.uikit.impl.type.ManualCardEntryScreen
import com.alnolix.ingp.uikit.impl.type.MerchantBatchEmptyScreen
import com.alnolix.ingp.uikit.impl.type.MerchantConfirmScreen
import com.alnolix.ingp.uikit.impl.type.MerchantFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPasswordEntryScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPrintErrorScreen
import com.alnolix.ingp.uikit.impl.type.MerchantProgressScreen
import com.alnolix.ingp.uikit.impl.type.MerchantScreen
import com.alnolix.ingp.uikit.impl.type.MerchantSelectScreen
import com.alnolix.ingp.uikit.impl.type.MultiHostSelectionScreen
import com.alnolix.ingp.uikit.impl.type.NotifySuccessfulScreen
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherErrorScreen
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherProgressScreen
import com.alnolix.ingp.uikit.impl.type.PaymentSettingScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryFirstAttemptScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryLastAttemptScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryRetryScreen
import com.alnolix.ingp.uikit.impl.type.PrintConfirmationScreen
import com.alnolix.ingp.uikit.impl.type.PrintErrorScreen
import com.alnolix.ingp.uikit.impl.type.PrintingReceiptScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SecureErrorScreen
import com.alnolix.ingp.uikit.impl.type.SecureProgressScreen
import com.alnolix.ingp.uikit.impl.type.SelectAppScreen
import com.alnolix.ingp.uikit.impl.type.SelectApplicationScreen
import com.alnolix.ingp.uikit.impl.type.SelectInvoiceScreen
import com.alnolix.ingp.uikit.impl.type.SelectServiceScreen
import com.alnolix.ingp.uikit.impl.type.SelectionFunctionScreen
import com.alnolix.ingp.uikit.impl.type.SettlementSuccessScreen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.type.TransactionErrorScreen
import com.alnolix.ingp.uikit.impl.type.TransactionInfoScreen
import com.alnolix.ingp.uikit.impl.type.TransactionProgressScreen
import com.alnolix.ingp.uikit.impl.type.TransactionResultScreen
import com.alnolix.ingp.uikit.impl.type.TransactionTypeSelectScreen
import com.alnolix.ingp.uikit.impl.type.WarningScreen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.custom.HeaderCustomView
import com.alnolix.ingp.uikit.impl.view.custom.hideKeyboard
import com.alnolix.ingp.uikit.impl.view.custom.showKeyboard
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider
import kotlin.math.ceil
import kotlin.properties.ReadWriteProperty

abstract class BaseFragment : Fragment(), View.OnTouchListener {

    /**
     * Found by id in onViewCreated; it is null when the layout lacks that id, and
     * updateHeaderCenterTitle then does nothing.
     */
    var headerCustomView: HeaderCustomView? = null
        protected set
    /**
     * Set in onSaveInstanceState and consumed by the next onResume, which restarts the countdown
     * from the time left.
     */
    private var isSaveInstanceState: Boolean = false
    protected val data: HashMap<String, Any> = hashMapOf()
    /**
     * Public and never cleared here, so entries that prepareDataToReturn put in stay and are sent
     * again with later actions, including TIMEOUT.
     */
    val returnData: HashMap<String, Any> = hashMapOf()
    /**
     * Assigned in onCreateView; onDestroyView reads it, so it relies on onCreateView having run.
     */
    private lateinit var rootView: ViewGroup
    /**
     * The root and every nested ViewGroup found by getRecursiveChildViews; each gets this fragment
     * as its touch listener.
     */
    private val allGroupViews: ArrayList<View> = arrayListOf()
    /**
     * EditTexts found in the layout; they carry textWatcher until onDestroyView removes it.
     */
    private val editTextViews: ArrayList<EditText> = arrayListOf()

    companion object {

        private const val MILLI_SECOND = 1000L
    }

    /**
     * Taken from UI_KIT_CONFIG in data; null when the entry is absent or of another type.
     */
    var uiKitConfig: UiKitConfig? = null
    /**
     * Set by applyUiKitConfig; it is defaultCurrencyFormat when the config lists no formats.
     */
    protected var currencyFormat: CurrencyFormat? = null
    var stringProvider: StringProvider? = null
    /**
     * Full timeout in milliseconds; 0 means none and makes startTimeoutCountDown return at once.
     */
    private var initTimeOut = 0L
    /**
     * Milliseconds left; kept across onPause so onResume can continue from it after a saved state.
     */
    private var currentTimeOut = 0L
    /**
     * Handler bound to the creating thread's looper; each removeCallbacksAndMessages(null) here
     * clears both the countdown ticks and the delayed restart from scheduleTimeoutCountDown.
     */
    private val scheduleTimeoutHandle: Handler = Handler()
    private var mRunnable: Runnable? = null
    protected val uiActionList: MutableList<UiAction> = mutableListOf()

    /**
     * Read by textWatcher; true while mRunnable is set, which startTimeoutCountDown does and which
     * reset or cancel undo.
     */
    private val isTimeoutCountingDown: Boolean
        get() = mRunnable != null

    abstract fun onProvideScreenId(): Screen

    /**
     * Forwards window focus changes to the handleWindowChange hook; added in onCreateView and
     * removed in onDestroyView.
     */
    private val onWindowFocusChangeListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            handleWindowChange(hasFocus)
        }

    /**
     * Fallback used when the config has no currency formats, or none matches the amount's currency
     * code and the configured language.
     */
    protected val defaultCurrencyFormat: CurrencyFormat =
        CurrencyFormat(
            currencyRepresentation = CurrencyRepresentation(999, "?", "XXX"),
            currencyRepresentationStyle = CurrencyRepresentationStyle.SYMBOL,
            countryFormat = CountryFormat(
                currencyPosition = CurrencyPosition.BEFORE,
                decimalPointCharacter = '.',
                separatorCharacter = ',',
                language = Language(
                    lang = "unknown",
                    country = "unknown"
                )
            )
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The return value is not used; the view comes from getLayout.
        super.onCreateView(inflater, container, savedInstanceState)
        // Replaces data only if the argument converts to a non-null map.
        arguments?.getSerializable("data_key")?.convertToHashMap()?.apply {
            data.clear()
            @Suppress("UNCHECKED_CAST")
            data.putAll(this as Map<String, Any>)
        }
        // Must follow the copy above, because it reads UI_KIT_CONFIG and AMOUNT from data.
        context?.applyUiKitConfig()
        // getLayout must know the screen and the layout root must be a ViewGroup, otherwise the
        // cast throws.
        rootView = getLayout(onProvideScreenId())?.let {
            layoutInflater.inflate(it, container, false)
        } as ViewGroup
        // Set relevant view for hide keyboard feature.
        allGroupViews.clear()
        allGroupViews.add(rootView)
        editTextViews.clear()
        // The recursive walk adds nested ViewGroups to allGroupViews and EditTexts straight into
        // editTextViews, and returns that same list.
        editTextViews.addAll(getRecursiveChildViews(rootView))
        // Typing in any of these fields restarts a running countdown through textWatcher.
        editTextViews.forEach { editText ->
            editText.addTextChangedListener(textWatcher)
        }
        rootView.viewTreeObserver.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
        // Only ViewGroups get this listener; it is how touches restart the countdown and hide the
        // keyboard.
        allGroupViews.forEach { view ->
            view.setOnTouchListener(this)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerCustomView = view.findViewById(R.id.headerCustomView)

        // Only a Long counts: a missing key or another type gives null and no countdown.
        val timeoutMillis =
            if (data.containsKey(BaseScreen.TIMEOUT_MILLIS.value)) {
                data[BaseScreen.TIMEOUT_MILLIS.value] as? Long
            } else {
                null
            }
        timeoutMillis?.apply {
            // 0L marks no timeout, so no countdown is set up.
            if (this == 0L) {
                return@apply
            }
            // Example: 30000 sets both values, the reset reports 30 to onCountDownTimerChanged,
            // and the first tick comes one second later with 29.
            initTimeOut = timeoutMillis
            currentTimeOut = timeoutMillis
            resetTimeoutCountDown()
            startTimeoutCountDown(initTimeOut)
        }

        // Off by default; subclasses override isEnableShowKeyboard to turn it on.
        if (isEnableShowKeyboard()) {
            context?.showKeyboard()
        }

        // Appends to any actions already in the list; a missing key or a value of another type
        // adds nothing.
        uiActionList.addAll(
            if (data.containsKey(BaseScreen.UI_ACTION_LIST.value)) {
                data[BaseScreen.UI_ACTION_LIST.value] as? List<UiAction> ?: emptyList()
            } else {
                emptyList()
            }
        )
        // UI_CREATED is sent at once only when TIMEOUT_MILLIS holds 0L; without the key it is
        // never sent from here.
        if (uiActionList.contains(UiAction.UI_CREATED) && (timeoutMillis != null && timeoutMillis == 0L)) {
            returnData[BaseScreen.SELECTED_UI_ACTION.value] = UiAction.UI_CREATED
            returnScreenWithInvokedAction(returnData)
        }
    }

    protected fun updateHeaderCenterTitle(title: String?) {
        headerCustomView?.tvTitleCenter?.text = title
    }

    /**
     * Marks that state was saved, so onResume continues the countdown that onPause stopped.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSaveInstanceState = true
    }

    /**
     * Hook run by setupUiAction, so subclasses can set the view's look for its action.
     */
    protected open fun handleUiActionView(view: View, uiAction: UiAction) {}

    /**
     * Runs on each click before SELECTED_UI_ACTION is set, so subclasses can put screen values
     * into returnData.
     */
    protected open fun prepareDataToReturn() {}

    /**
     * A null action hides the view with GONE. Otherwise the view is styled, made visible and, when
     * clicked, sends returnData with that action. Calling this again for the same view replaces
     * its click listener.
     */
    protected open fun setupUiAction(view: View, uiAction: UiAction?) {
        if (uiAction != null) {
            handleUiActionView(view, uiAction)
            view.setOnClickListener {
                prepareDataToReturn()
                returnData[BaseScreen.SELECTED_UI_ACTION.value] = uiAction
                returnScreenWithInvokedAction(returnData)
            }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Sends the given map; it is dropped unless the activity implements ScreenResponseCallBack.
     */
    fun returnScreenWithInvokedAction(data: HashMap<String, Any>) {
        (activity as? ScreenResponseCallBack)?.onScreenRespond(
            data,
            "com.alnolix.ingp.ui.view.ACTION_INVOKE_SCREEN_ACTION"
        )
    }

    /**
     * Sends returnData as it stands; no SELECTED_UI_ACTION is set here.
     */
    protected fun returnScreenWithInvokedAction() {
        (activity as? ScreenResponseCallBack)?.onScreenRespond(
            returnData,
            "com.alnolix.ingp.ui.view.ACTION_INVOKE_SCREEN_ACTION"
        )
    }

    /**
     * Runs only after onSaveInstanceState and continues from the time left. Example: with an
     * initial 30000 and a pause at 12000 left, the next tick one second later reports 11. Without
     * a saved state, this method does not restart the countdown that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        if (isSaveInstanceState) {
            startTimeoutCountDown(currentTimeOut)
            isSaveInstanceState = false
        }
    }

    /**
     * Hides the keyboard of the focused view before pausing, then removes pending ticks and any
     * delayed restart; currentTimeOut stays for onResume.
     */
    override fun onPause() {
        activity?.currentFocus?.apply { hideKeyboard() }
        super.onPause()
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    }

    /**
     * Removes the timers, text watchers and focus listener that onCreateView attached, so they do
     * not outlive the view.
     */
    override fun onDestroyView() {
        cancelAllTimeoutCountDown()
        editTextViews.forEach { editText ->
            editText.removeTextChangedListener(textWatcher)
        }
        editTextViews.clear()
        rootView.viewTreeObserver.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
        super.onDestroyView()
    }

    /**
     * Looks up a translated title by key, falling back to the string resource. It returns null
     * when stringProvider is null, and unknown types use other_transaction.
     */
    protected fun getTitleByTransactionType(txnType: String): String? {
        return when (txnType) {
            "SALE" -> stringProvider?.getString(
                "sale_transaction",
                R.string.sale_transaction
            )
            "VOID" -> stringProvider?.getString(
                "void_transaction",
                R.string.void_transaction
            )
            "REFUND" -> stringProvider?.getString(
                "refund_transaction",
                R.string.refund_transaction
            )
            "PRE_AUTH_COMP" -> stringProvider?.getString(
                "pre_auth_comp_transaction",
                R.string.pre_auth_comp_transaction
            )
            "PREAUTH" -> stringProvider?.getString(
                "pre_auth_transaction",
                R.string.pre_auth_comp_transaction
            )
            "RECURRING" -> stringProvider?.getString(
                "recurring_transaction",
                R.string.recurring_transaction
            )
            "BALANCE_INQUIRY" -> stringProvider?.getString(
                "balance_inquiry_transaction",
                R.string.balance_inquiry_transaction
            )
            "ACCOUNT_TRANSFER" -> stringProvider?.getString(
                "account_transfer_transaction",
                R.string.account_transfer_transaction
            )
            "OFFLINE_SALE" -> stringProvider?.getString(
                "offline_sale_transaction",
                R.string.offline_sale_transaction
            )
            "SETTLEMENT" -> stringProvider?.getString(
                "settlement_transaction",
                R.string.settlement_transaction
            )
            "CASH" -> stringProvider?.getString(
                "cash_transaction",
                R.string.cash_transaction
            )
            "TIP_ADJUSTMENT" -> stringProvider?.getString(
                "tips_adjustment_transaction",
                R.string.tips_adjustment_transaction
            )
            "MOTO" -> stringProvider?.getString(
                "moto_transaction",
                R.string.moto_transaction
            )
            "BATCH_UPLOAD" -> stringProvider?.getString(
                "batch_up_transaction",
                R.string.batch_up_transaction
            )
            "VOID_PREAUTH" -> stringProvider?.getString(
                "void_pre_auth_transaction",
                R.string.void_pre_auth_transaction
            )
            "LOGON" -> stringProvider?.getString("logon", R.string.logon)
            "VOID_CASH" -> stringProvider?.getString(
                "void_cash_transaction",
                R.string.void_cash_transaction
            )
            "VOID_SALE" -> stringProvider?.getString(
                "void_sale_transaction",
                R.string.void_sale_transaction
            )
            else -> stringProvider?.getString(
                "other_transaction", R.string.other_transaction
            )
        }
    }

    /**
     * Never returns null, because unknown types get ic_setup.
     */
    protected fun getResourceIconByTransactionType(txnType: String): Int? {
        return when (txnType) {
            "SALE" -> R.drawable.ic_sale_transaction
            "MOTO" -> R.drawable.ic_moto_transaction
            "VOID" -> R.drawable.ic_void_transaction
            "REFUND" -> R.drawable.ic_refund_transaction
            "PRE_AUTH_COMP" -> R.drawable.ic_pre_auth_complete_transaction
            "PREAUTH" -> R.drawable.ic_pre_auth_transaction
            "RECURRING" -> R.drawable.ic_refund_transaction
            "BALANCE_INQUIRY" -> R.drawable.ic_balance_transaction
            "ACCOUNT_TRANSFER" -> R.drawable.ic_balance_transaction
            "OFFLINE_SALE" -> R.drawable.pic_instruction_take_out
            "SETTLEMENT" -> R.drawable.ic_settlement_transaction
            "CASH" -> R.drawable.ic_cash_transaction
            "TIP_ADJUSTMENT" -> R.drawable.ic_tip_adjust_transaction
            "BATCH_UPLOAD" -> R.drawable.ic_balance_transaction
            "LOGON" -> R.drawable.ic_logon
            "VOID_PREAUTH" -> R.drawable.ic_void_pre_auth_transaction
            "VOID_CASH" -> R.drawable.ic_cashback_transaction
            "VOID_SALE" -> R.drawable.ic_void_transaction
            else -> R.drawable.ic_setup
        }
    }

    /**
     * Counts down in one-second ticks from the given remaining time. Each tick reposts itself
     * before anything else, so the chain keeps running until something removes the handler's
     * callbacks. For 5000 ms the views get 4, 3, 2, 1 and 0, and on the tick that reaches or passes
     * 0 the pending tick is dropped, onTimeOutScreen runs and TIMEOUT is returned.
     */
    private fun startTimeoutCountDown(timeout: Long) {
        currentTimeOut = timeout
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        // Nothing to count down: the screen has no timeout, or its time has already run out.
        if (timeout <= 0L) return
        mRunnable = Runnable {
            scheduleTimeoutHandle.postDelayed(mRunnable!!, MILLI_SECOND)

            // Not clamped. Resuming from 2500 gives 1500 (reports 2), then 500 (reports 1), then
            // -500, which skips the report but triggers the timeout.
            currentTimeOut -= MILLI_SECOND

            if (currentTimeOut >= 0L) {
                onCountDownTimerChanged(currentTimeOut.toSeconds())
            }

            if (currentTimeOut <= 0L) {
                scheduleTimeoutHandle.removeCallbacksAndMessages(null)
                onTimeOutScreen()
                // Written into the shared returnData, so any values a subclass put there earlier
                // are sent with TIMEOUT.
                returnData[BaseScreen.SELECTED_UI_ACTION.value] = UiAction.TIMEOUT
                returnScreenWithInvokedAction(returnData)
            }
        }
        scheduleTimeoutHandle.postDelayed(mRunnable!!, MILLI_SECOND)
    }

    /**
     * Runs once when the countdown ends, before TIMEOUT is sent.
     */
    open fun onTimeOutScreen() {
    }

    /**
     * Receives the whole seconds left, rounded up, on every reset and tick; with no timeout, a
     * reset after a touch reports 0.
     */
    open fun onCountDownTimerChanged(timer: Int) {
    }

    // Recursive method to find children of ViewGroup.
    @Suppress("unused")
    private fun applyAllTranslatedTextView(view: View?) {
        if (view !is ViewGroup) {
            return
        }
        getAllChildViews(view).forEach {
            if (it is EditText) {
                applyAllTranslatedTextView(it)
            }
        }
    }

    /**
     * Direct children only, in index order.
     */
    private fun getAllChildViews(view: ViewGroup): List<View> {
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    // Recursive method to find children of ViewGroup
    private fun getRecursiveChildViews(view: ViewGroup): List<EditText> {
        // Depth-first: a child ViewGroup is recorded and searched before its later siblings. An
        // EditText is not a ViewGroup, so the else branch catches it. Results go into the shared
        // lists, so callers clear them first.
        getAllChildViews(view).forEach {
            if (it is ViewGroup) {
                allGroupViews.add(it)
                getRecursiveChildViews(it)
            } else if (it is EditText) {
                editTextViews.add(it)
            }
        }
        return editTextViews
    }

    /**
     * Forwards the event to the view itself and acts only on ACTION_DOWN, so one gesture restarts
     * the countdown once; returning false leaves the event unconsumed by the listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.onTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            handleActionDown(v)
        }
        return false
    }

    /**
     * Hides the keyboard for the touched view, then restarts from the full initTimeOut, not from
     * the time left.
     */
    open fun handleActionDown(v: View?) {
        if (isTouchHideKeyboard() && v != null) {
            v.apply {
                hideKeyboard()
            }
        }
        if (isEnableTimeoutReset()) {
            resetTimeoutCountDown()
            startTimeoutCountDown(initTimeOut)
        }
    }

    /**
     * Subclasses return false to keep touches from restarting the countdown.
     */
    protected open fun isEnableTimeoutReset(): Boolean {
        return true
    }

    /**
     * Subclasses return true to open the keyboard in onViewCreated.
     */
    protected open fun isEnableShowKeyboard(): Boolean {
        return false
    }

    /**
     * Subclasses return false to keep the keyboard open when the layout is touched.
     */
    protected open fun isTouchHideKeyboard(): Boolean {
        return true
    }

    /**
     * For subclasses: the same restart a touch does, without hiding the keyboard, and skipped when
     * resets are disabled.
     */
    protected fun restartTimeoutCountDown() {
        if (isEnableTimeoutReset()) {
            resetTimeoutCountDown()
            startTimeoutCountDown(initTimeOut)
        }
    }

    /**
     * Nulling mRunnable makes isTimeoutCountingDown false until the next start.
     */
    private fun resetTimeoutCountDown() {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = null

        currentTimeOut = initTimeOut
        onCountDownTimerChanged(currentTimeOut.toSeconds())
    }

    /**
     * Puts off the restart by afterTime. Removing callbacks first means only the latest request
     * survives, and it also drops pending ticks.
     */
    private fun scheduleTimeoutCountDown(afterTime: Long) {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        scheduleTimeoutHandle.postDelayed({ startTimeoutCountDown(initTimeOut) }, afterTime)
    }

    private fun cancelAllTimeoutCountDown() {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = null
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Not implemented.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Not implemented.
        }

        // Example while a countdown runs: the first keystroke resets the display to full time and
        // schedules a restart one second later. Keystrokes within that second find mRunnable null
        // and do nothing. At one second the countdown starts again from initTimeOut. Screens
        // without a running countdown are unaffected.
        override fun afterTextChanged(s: Editable?) {
            if (isTimeoutCountingDown) {
                resetTimeoutCountDown()
                scheduleTimeoutCountDown(MILLI_SECOND)
            }
        }
    }

    /**
     * Called with the window's focus state; by default it does nothing.
     */
    open fun handleWindowChange(hasFocus: Boolean) {
        // Not implemented.
    }

    /**
     * Rounds up: 1500 ms gives 2, 1000 gives 1, and 0 gives 0.
     */
    fun Long.toSeconds(): Int {
        return ceil((this / 1000.0f)).toInt()
    }

    /**
     * The first matching type wins. Several progress and error screens share one layout, and an
     * unmapped screen gives null, which makes the cast in onCreateView throw.
     */
    private fun getLayout(screen: Screen): Int? {
        return when (screen) {
            is AmountEntryScreen -> R.layout.ui_kit_common_impl_fragment_amount_entry
            is GratuityPercentageScreen -> R.layout.ui_kit_common_impl_fragment_gratuity_percentage
            is SettlementSuccessScreen -> R.layout.ui_kit_common_impl_fragment_settlement_success
            is TimeoutScreen -> R.layout.ui_kit_common_impl_fragment_timeout
            is ConnectionScreen -> R.layout.ui_kit_common_impl_fragment_connection
            is CardInfoScreen -> R.layout.ui_kit_common_impl_fragment_card_info
            is PaymentLauncherErrorScreen, is TransactionErrorScreen, is SecureErrorScreen, is HostErrorScreen -> R.layout.ui_kit_common_impl_fragment_base_error
            is InputApprovalScreen -> R.layout.ui_kit_common_impl_fragment_input_approval_screen
            is InputCustomGratuityScreen -> R.layout.ui_kit_common_impl_fragment_input_custom_gratuity
            is AidSelectScreen -> R.layout.ui_kit_common_impl_aid_selection_fragment
            is AcquirerSelectScreen -> R.layout.ui_kit_common_impl_acquirer_selection_fragment
            is TransactionTypeSelectScreen -> R.layout.ui_kit_common_impl_transaction_type_selection_fragment
            is TransactionResultScreen -> R.layout.ui_kit_common_impl_transaction_result_fragment
            is InputPasswordScreen -> R.layout.ui_kit_common_impl_fragment_input_password
            is MultiHostSelectionScreen -> R.layout.ui_kit_common_impl_multi_host_selection_fragment
            is WarningScreen -> R.layout.ui_kit_common_impl_fragment_warning
            is ErrorScreen -> R.layout.ui_kit_common_impl_fragment_error
            is InputInvoiceScreen -> R.layout.ui_kit_common_impl_fragment_invoice_screen
            is CardCaptureScreen -> R.layout.ui_kit_common_impl_fragment_card_capture
            is PaymentSettingScreen -> R.layout.ui_kit_common_impl_payment_setting_fragment
            is PinEntryFirstAttemptScreen, is PinEntryRetryScreen, is PinEntryLastAttemptScreen -> R.layout.ui_kit_common_impl_fragment_pin_entry
            is MerchantSelectScreen -> R.layout.ui_kit_common_impl_merchant_selection_fragment
            is CurrencySelectionScreen -> R.layout.ui_kit_common_impl_currency_selection_fragment
            is PrintErrorScreen -> R.layout.ui_kit_common_impl_print_error_fragment
            is PrintingReceiptScreen -> R.layout.ui_kit_common_impl_fragment_printing_receipt_screen
            is InputReferenceScreen -> R.layout.ui_kit_common_impl_fragment_input_reference_screen
            is SelectServiceScreen -> R.layout.ui_kit_common_impl_select_service_fragment
            is ManualCardEntryScreen -> R.layout.ui_kit_common_impl_fragment_manual_card_entry
            is InputCvvScreen -> R.layout.ui_kit_common_impl_fragment_input_cvv_screen
            is PrintConfirmationScreen -> R.layout.ui_kit_common_impl_fragment_print_confirmation
            is TransactionInfoScreen -> R.layout.ui_kit_common_impl_fragment_transaction_info
            is GratuitySettingScreen -> R.layout.ui_kit_common_impl_gratuity_selection_fragment
            is BalanceInformationScreen -> R.layout.ui_kit_common_impl_balance_fragment
            is HostProgressScreen, is PaymentLauncherProgressScreen, is SecureProgressScreen -> R.layout.ui_kit_common_impl_fragment_progress
            is ClearBatchScreen -> R.layout.ui_kit_common_impl_fragment_clear_batch
            is MerchantPasswordEntryScreen -> R.layout.ui_kit_common_impl_merchant_password_entry_fragment
            is MerchantProgressScreen -> R.layout.ui_kit_common_impl_fragment_progress
            is ClearReversalScreen -> R.layout.ui_kit_common_impl_clear_reversal_fragment
            is NotifySuccessfulScreen -> R.layout.ui_kit_common_impl_fragment_notify_successful
            is MerchantConfirmScreen -> R.layout.ui_kit_common_impl_merchant_confirm_fragment
            is MerchantPrintErrorScreen -> R.layout.ui_kit_common_impl_merchant_print_error_fragment
            is MerchantBatchEmptyScreen -> R.layout.ui_kit_common_impl_merchant_batch_empty_fragment
            is BatchReviewScreen -> R.layout.ui_kit_common_impl_batch_review_screen_fragment
            is LogonSuccessScreen -> R.layout.ui_kit_common_impl_fragment_logon_success
            is MerchantFunctionSelectScreen -> R.layout.ui_kit_common_impl_merchant_function_select_fragment
            is TransactionProgressScreen -> R.layout.ui_kit_common_impl_fragment_progress
            is SelectInvoiceScreen -> R.layout.ui_kit_common_impl_select_invoice_fragment
            is SelectionFunctionScreen -> R.layout.ui_kit_common_impl_selection_function_fragment
            is LauncherScreen -> R.layout.ui_kit_common_impl_amount_launcher_fragment
            is DrawerMenuScreen -> R.layout.ui_kit_common_impl_amount_drawer_menu_fragment
            is ChangeServiceScreen -> R.layout.ui_kit_common_impl_change_service_fragment
            is ChangeCurrencyScreen -> R.layout.ui_kit_common_impl_change_currency_fragment
            is ChangeTransactionScreen -> R.layout.ui_kit_common_impl_change_transaction_fragment
            is SelectApplicationScreen -> R.layout.ui_kit_common_impl_select_app_fragment
            is MerchantScreen -> R.layout.ui_kit_common_impl_select_merchant_fragment
            is AdminFunctionSelectScreen -> R.layout.ui_kit_common_impl_admin_function_select_fragment
            is SelectAppScreen -> R.layout.ui_kit_common_impl_select_application_fragment
            else -> null
        }
    }

    /**
     * Runs with the fragment's context. It sets uiKitConfig first, then stringProvider and
     * currencyFormat, because those two read uiKitConfig.
     */
    private fun Context.applyUiKitConfig() {
        uiKitConfig =
            data.takeIf { it.containsKey(BaseScreen.UI_KIT_CONFIG.value) }?.get(BaseScreen.UI_KIT_CONFIG.value) as? UiKitConfig

        // Determine current language.
        val currentLanguageProvider: LanguageProvider = uiKitConfig?.languageProvider
            ?: LanguageProvider()

        // Get string provider.
        stringProvider =
            StringProvider(
                context = this,
                languageProvider = currentLanguageProvider
            )

        // Get currency based on config and transaction data.
        currencyFormat =
            if (uiKitConfig?.currencyFormatList.isNullOrEmpty()) {
                // A null or empty format list picks the default.
                defaultCurrencyFormat
            } else {
                // The Amount comes from data; if it is missing or of another type, null is passed.
                getCurrencyFormatFromAmount(
                    (
                        data.takeIf { it.containsKey(BaseScreen.AMOUNT.value) }
                            ?.get(BaseScreen.AMOUNT.value) as? Amount
                        )
                )
            }
    }

    /**
     * Takes the first format whose currency code equals the amount's and whose language equals the
     * configured language, so list order decides among duplicates; with none, it returns the
     * default. With a null amount, the code compared against is null.
     */
    protected fun getCurrencyFormatFromAmount(amount: Amount?): CurrencyFormat {
        val currencyFormat = uiKitConfig?.currencyFormatList?.firstOrNull {
            it.currencyRepresentation.currencyCode == amount?.currencyCode &&
                it.countryFormat.language == uiKitConfig?.languageProvider?.language
        }
        return if (currencyFormat != null) {
            currencyFormat
        } else {
            defaultCurrencyFormat
        }
    }
}

/**
 * [initOnce] can be used to automatically create [ReadWriteProperty] delegates that throw an error
 * if a new value is tried to be set, after the first initialization
 */
fun <T : Any> initOnce(): ReadWriteProperty<Any, T> = InitOncePropertyDelegate()
