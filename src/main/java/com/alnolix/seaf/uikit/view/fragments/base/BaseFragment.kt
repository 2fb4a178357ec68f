/*
 * Base for the SDK's screen fragments: it picks a layout from the screen ID, loads the screen's
 * input map from the arguments, and reports user choices to the hosting activity as a result map.
 * The input map drives everything else: it supplies the UI config (language and currency formats),
 * an optional countdown in milliseconds, and the list of allowed UI actions. A one-second Handler
 * tick counts the timeout down, pausing with the fragment and resuming from the time left, and
 * reports TIMEOUT when it reaches zero. Subclasses bind action views through setupUiAction and
 * call the interaction hooks to restart the countdown.
 */
package com.alnolix.seaf.uikit.view.fragments.base

import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CountryFormat
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.CurrencyPosition
import com.alnolix.ingp.uikit.CurrencyRepresentation
import com.alnolix.ingp.uikit.CurrencyRepresentationStyle
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.Logger
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.BaseScreen
import com.alnolix.seaf.uikit.type.screen.BatchReviewScreen
import com.alnolix.seaf.uikit.type.screen.CashBackAmountScreen
import com.alnolix.seaf.uikit.type.screen.ChangeCurrencyScreen
import com.alnolix.seaf.uikit.type.screen.ChangeMerchantScreen
import com.alnolix.seaf.uikit.type.screen.ChangeServiceScreen
import com.alnolix.seaf.uikit.type.screen.ChangeTransactionScreen
import com.alnolix.seaf.uikit.type.screen.ConnectionScreen
import com.alnolix.seaf.uikit.type.screen.DrawerMenuScreen
import com.alnolix.seaf.uikit.type.screen.EnterEcoNetNumberScreen
import com.alnolix.seaf.uikit.type.screen.InputApprovalScreen
import com.alnolix.seaf.uikit.type.screen.LauncherScreen
import com.alnolix.seaf.uikit.type.screen.MerchantSuccessScreen
import com.alnolix.seaf.uikit.type.screen.PaymentLauncherErrorScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.SelectApplicationScreen
import com.alnolix.seaf.uikit.type.screen.SelectInvoiceScreen
import com.alnolix.seaf.uikit.type.screen.SelectReportOptionScreen
import com.alnolix.seaf.uikit.type.screen.TransactionErrorScreen
import com.alnolix.seaf.uikit.type.screen.TransactionInfoScreen
import com.alnolix.seaf.uikit.type.screen.WarningScreen
import com.alnolix.seaf.uikit.view.UiActivity
import com.alnolix.seaf.uikit.view.custom.HeaderCustomView
import java.util.Locale
import kotlin.math.ceil

/**
 * Subclasses must supply onProvideScreenId, which selects the inflated layout, and may override
 * the open hooks for action styling, return data, countdown display and timeout handling.
 */
abstract class BaseFragment : Fragment() {
  var uiKitConfig: UiKitConfig? = null
  /**
   * Screen input, cleared and refilled from the "data_key" argument on each onCreateView, so it is
   * only populated after that call.
   */
  protected val data = hashMapOf<String, Any?>()
  /**
   * Result map sent to the activity; entries persist across responses because nothing here clears
   * it, and the selected action key is overwritten each time.
   */
  protected val returnData = hashMapOf<String, Any?>()
  protected val uiActionList = mutableListOf<UiAction>()
  protected var headerCustomView: HeaderCustomView? = null
  private var mRunnable: Runnable? = null
  /**
   * A no-argument Handler binds to the looper of the thread creating the fragment, which is the
   * thread the countdown ticks run on.
   */
  private val scheduleTimeoutHandle = Handler()
  protected var stringResources: Resources? = null
  /**
   * initTimeOut is the full period used for restarts; currentTimeOut is the time left, kept across
   * onPause so onResume continues from where it stopped.
   */
  private var initTimeOut: Long = 0L
  private var currentTimeOut: Long = 0L
  private lateinit var rootView: ViewGroup
  abstract fun onProvideScreenId(): Screen
  protected val defaultCurrencyFormat: CurrencyFormat = CurrencyFormat(
    currencyRepresentation = CurrencyRepresentation(UNKNOWN_CURRENCY_CODE, "?", "XXX"),
    currencyRepresentationStyle = CurrencyRepresentationStyle.SYMBOL,
    countryFormat = CountryFormat(CurrencyPosition.BEFORE, '.', ',', Language("unknown", "unknown"))
  )

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // Arguments must be read before applyUiKitConfig below, since the config itself travels inside
    // this map.
    arguments?.let { bundle ->
      bundle.getSerializable("data_key")?.convertToHashMap()?.let { data ->
        this.data.clear()
        this.data.putAll(data)
      }
    }
    context?.let { applyUiKitConfig(it) }
    val layoutId = getLayout(onProvideScreenId())
    // The root is inflated with attachToParent false because the fragment manager attaches the
    // returned view itself.
    rootView = layoutId?.let { layoutInflater.inflate(it, container, false) } as ViewGroup
    return rootView
  }

  private fun applyUiKitConfig(context: Context) {
    // With no config entry, uiKitConfig stays null, and getCurrencyFormatFromAmount then always
    // falls back to defaultCurrencyFormat.
    uiKitConfig = if (data.containsKey(BaseScreen.uiKitConfig.value)) data[BaseScreen.uiKitConfig.value] as UiKitConfig else null
    // A default LanguageProvider is used when no config or provider is given, so stringResources
    // is always set once a context exists.
    val languageProvider = uiKitConfig?.languageProvider ?: LanguageProvider()
    stringResources = getStringResources(context, languageProvider.language)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    headerCustomView = view.findViewById(R.id.headerCustomView)
    // A timeout of 0 (NO_TIMEOUT_VALUE) means no countdown; a missing key also leaves mRunnable
    // null, so later start calls post nothing.
    val timeoutMillis = if (data.containsKey(BaseScreen.timeoutMillis.value)) data[BaseScreen.timeoutMillis.value] as Long else null
    timeoutMillis?.let { manualTimeoutPeriod ->
      if (manualTimeoutPeriod != NO_TIMEOUT_VALUE) {
        initRunnableTimeout(manualTimeoutPeriod)
        // The reset reports the full period first, e.g. 3000 ms shows 3, before the first tick one
        // second later.
        resetTimeoutCountDown()
        startTimeoutCountDown(initTimeOut)
      }
    }
    if (isEnableShowKeyboard())
      context?.let { it.showKeyboard() }

    uiActionList.clear()
    uiActionList.addAll(
      if (data.containsKey(BaseScreen.listUiAction.value))
        data[BaseScreen.listUiAction.value] as? List<UiAction>
          ?: emptyList()
      else emptyList())

    // UI_CREATED is reported immediately only when the action is allowed and the timeout was given
    // explicitly as 0; an absent timeout does not trigger it.
    if (uiActionList.contains(UiAction.UI_CREATED) && timeoutMillis != null && timeoutMillis == NO_TIMEOUT_VALUE) {
      returnData[BaseScreen.selectedUiAction.value] = UiAction.UI_CREATED
      returnScreenWithInvokedAction(returnData)
    }
  }

  private fun getStringResources(context: Context, language: Language): Resources {
    // Copies the configuration so the activity's own resources keep their locale, and only the
    // returned Resources use the chosen language.
    val conf = Configuration(context.resources.configuration)
    conf.setLocale(Locale(language.lang, language.country))
    return context.createConfigurationContext(conf).resources
  }

  protected open fun handleUiActionView(view: View, uiAction: UiAction) {
  }

  protected open fun prepareDataToReturn(view: View) {
  }

  /**
   * A null action hides the view and attaches no listener. Otherwise prepareDataToReturn runs
   * before the action is stored, so a subclass's extra entries go out together with the selected
   * action in one response.
   */
  open fun setupUiAction(view: View, uiAction: UiAction?) {
    uiAction?.let {
      handleUiActionView(view, it)
      view.setOnClickListener {
        prepareDataToReturn(view)
        returnData[BaseScreen.selectedUiAction.value] = uiAction
        returnScreenWithInvokedAction(returnData)
      }
    }
    view.visibility = if (uiAction != null) View.VISIBLE else View.GONE
  }

  //=========================================================
  // region Handle touch action screen
  //=========================================================
  protected fun returnScreenWithInvokedAction(data: HashMap<String, Any?>) {
    (activity as? ScreenResponseCallBack)?.onScreenRespond(data, "com.alnolix.seaf.uikit.view.ACTION_INVOKE_SCREEN_ACTION")
  }

  /**
   * Sends the shared returnData; like the overload, nothing happens if the activity does not
   * implement ScreenResponseCallBack.
   */
  protected fun returnScreenWithInvokedAction() {
    (activity as? ScreenResponseCallBack)?.onScreenRespond(returnData, "com.alnolix.seaf.uikit.view.ACTION_INVOKE_SCREEN_ACTION")
  }

  protected fun updateHeaderCenterTitle(value: String?){
    headerCustomView?.tvTitleCenter?.text = value
  }

  /**
   * Also runs after onViewCreated's start; because startTimeoutCountDown clears pending callbacks
   * first, only one tick chain is ever scheduled.
   */
  override fun onResume() {
    super.onResume()
    startTimeoutCountDown(currentTimeOut)
  }

  override fun onPause() {
    activity?.currentFocus?.let {
      it.hideKeyboard()
    }
    super.onPause()
    // Removing all callbacks stops the tick chain while currentTimeOut keeps the remaining time.
    scheduleTimeoutHandle.removeCallbacksAndMessages(null)
  }

  /**
   * The first tick fires one second after this call, so the countdown resumes from the given
   * remaining time.
   */
  private fun startTimeoutCountDown(timeout: Long) {
    Logger.d("startTimeoutCountDown, timeout = $timeout")
    currentTimeOut = timeout
    scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    mRunnable?.let { scheduleTimeoutHandle.postDelayed(it, MILLI_SECOND) }
  }

  private fun initRunnableTimeout(manualTimeoutPeriod: Long) {
    this.initTimeOut = manualTimeoutPeriod
    currentTimeOut = manualTimeoutPeriod
    // Each tick reposts itself before doing its work, so the chain continues unless the zero case
    // clears it. With 3000 ms the ticks report 2, 1, then 0, and on the third tick the just-posted
    // callback is removed, onTimeOutScreen runs, and TIMEOUT is sent. When a negative remainder is
    // reached, the display is skipped but the timeout still fires.
    mRunnable = Runnable {
      mRunnable?.let { scheduleTimeoutHandle.postDelayed(it, MILLI_SECOND) }
      currentTimeOut -= MILLI_SECOND
      if (currentTimeOut >= 0)
        onCountDownTimerChanged(convertMillisecondToSecond(currentTimeOut))
      if (currentTimeOut <= 0L) {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        onTimeOutScreen()
        returnData[BaseScreen.selectedUiAction.value] = UiAction.TIMEOUT
        returnScreenWithInvokedAction(returnData)
      }
    }
  }

  /**
   * Called before TIMEOUT is stored and sent, so an override can add entries to returnData or
   * update the view first.
   */
  open fun onTimeOutScreen() {}

  open fun onCountDownTimerChanged(timer: Int) {

  }

  /**
   * isTouchOnDefaultKeyboard lets a touch on the on-screen keyboard restart the countdown without
   * hiding that keyboard.
   */
  protected fun handleUserInteraction(view: View, isTouchOnDefaultKeyboard: Boolean = false) {
    Logger.d("handleUserInteract")
    if (isTouchHideKeyboard() && !isTouchOnDefaultKeyboard)
      view.hideKeyboard()
    if (isEnableTimeoutReset()) {
      resetTimeoutCountDown()
      startTimeoutCountDown(initTimeOut)
    }
  }

  protected open fun isEnableTimeoutReset(): Boolean {
    return true
  }

  protected open fun isEnableShowKeyboard(): Boolean {
    return false
  }

  protected open fun isTouchHideKeyboard(): Boolean {
    return true
  }

  /**
   * Same effect as handleUserInteraction but accepts a null view, in which case only the countdown
   * restart happens.
   */
  open fun handleActionDown(v: View?) {
    if (isTouchHideKeyboard() && v != null)
      v.hideKeyboard()
    if (isEnableTimeoutReset()) {
      resetTimeoutCountDown()
      startTimeoutCountDown(initTimeOut)
    }
  }

  /**
   * With no timeout configured, this still calls onCountDownTimerChanged(0) but schedules no
   * ticks.
   */
  protected fun restartTimeoutCountDown() {
    if(isEnableTimeoutReset()){
      resetTimeoutCountDown()
      startTimeoutCountDown(initTimeOut)
    }
  }

  /**
   * Picks the first configured format whose currency code matches the amount and whose language
   * equals the config's current language. A null amount, a null config or no match gives
   * defaultCurrencyFormat.
   */
  protected fun getCurrencyFormatFromAmount(amount: Amount?): CurrencyFormat =
    uiKitConfig?.currencyFormatList?.firstOrNull {
      amount != null && it.currencyRepresentation.currencyCode == amount.currencyCode && it.countryFormat.language == uiKitConfig?.languageProvider?.language
    } ?: defaultCurrencyFormat

  /**
   * Matching is exact and case-sensitive; any other string gives the generic "other" title, and
   * every branch returns null while stringResources is unset before onCreateView.
   */
  protected fun getTitleByTransactionType(txnType: String): String? {
    return when (txnType) {
      "PREAUTH" -> stringResources?.getString(R.string.pre_auth_transaction)
      "PRE_AUTH_COMP" -> stringResources?.getString(R.string.pre_auth_comp_transaction)
      "CASH" -> stringResources?.getString(R.string.cash_transaction)
      "REFUND" -> stringResources?.getString(R.string.refund_transaction)
      "VOID" -> stringResources?.getString(R.string.void_transaction)
      "SETTLEMENT" -> stringResources?.getString(R.string.settlement_transaction)
      "OFFLINE_SALE" -> stringResources?.getString(R.string.offline_sale_transaction)
      "BALANCE_INQUIRY" -> stringResources?.getString(R.string.balance_inquiry_transaction)
      "MOTO" -> stringResources?.getString(R.string.moto_transaction)
      "SALE" -> stringResources?.getString(R.string.sale_transaction)
      "ACCOUNT_TRANSFER" -> stringResources?.getString(R.string.account_transfer_transaction)
      "RECURRING" -> stringResources?.getString(R.string.recurring_transaction)
      "BATCH_UPLOAD" -> stringResources?.getString(R.string.batch_up_transaction)
      "PURCHASE_WITH_CASHBACK" -> stringResources?.getString(R.string.purchase_with_cashback_transaction)
      "VOID_PURCHASE_WITH_CASHBACK" -> stringResources?.getString(R.string.void_purchase_with_cashback_transaction)
      "VOID_PREAUTH" -> stringResources?.getString(R.string.void_pre_auth_transaction)
      "VOID_SALE" -> stringResources?.getString(R.string.void_sale_transaction)
      "VOID_CASH" -> stringResources?.getString(R.string.void_cash_transaction)
      "LOGON" -> stringResources?.getString(R.string.logon)
      "ECO_SALE" -> stringResources?.getString(R.string.eco_sale)
      "VOID_ECO_SALE" -> stringResources?.getString(R.string.void_eco_sale)
      "TIP_ADJUSTMENT" -> stringResources?.getString(R.string.tips_adjustment_transaction)
      "SWIPE_INTO_ECOCASH" -> stringResources?.getString(R.string.swipe_into_ecocash)
      "VOID_SWIPE_INTO_ECOCASH" -> stringResources?.getString(R.string.void_swipe_into_ecocash)
      else -> stringResources?.getString(R.string.other_transaction)
    }
  }

  /**
   * Several types share an icon, for example SALE and SWIPE_INTO_ECOCASH; unmatched types fall
   * back to ic_setup.
   */
  protected fun getResourceIconByTransactionType(txnType: String): Int? {
    return when (txnType) {
      "PREAUTH" -> R.drawable.ic_pre_auth_transaction
      "PRE_AUTH_COMP" -> R.drawable.ic_pre_auth_complete_transaction
      "CASH" -> R.drawable.ic_cash_transaction
      "REFUND" -> R.drawable.ic_refund_transaction
      "VOID" -> R.drawable.ic_void_transaction
      "SETTLEMENT" -> R.drawable.ic_settlement_transaction
      "SWIPE_INTO_ECOCASH" -> R.drawable.ic_sale_transaction
      "OFFLINE_SALE" -> R.drawable.pic_instruction_take_out
      "BALANCE_INQUIRY" -> R.drawable.ic_balance_transaction
      "MOTO" -> R.drawable.ic_moto_transaction
      "SALE" -> R.drawable.ic_sale_transaction
      "ACCOUNT_TRANSFER" -> R.drawable.ic_balance_transaction
      "VOID_SWIPE_INTO_ECOCASH" -> R.drawable.ic_void_transaction
      "RECURRING" -> R.drawable.ic_refund_transaction
      "BATCH_UPLOAD" -> R.drawable.ic_balance_transaction
      "PURCHASE_WITH_CASHBACK" -> R.drawable.ic_cashback_transaction
      "VOID_PURCHASE_WITH_CASHBACK" -> R.drawable.ic_cashback_transaction
      "VOID_PREAUTH" -> R.drawable.ic_void_pre_auth_transaction
      "VOID_SALE" -> R.drawable.ic_void_transaction
      "VOID_CASH" -> R.drawable.ic_cashback_transaction
      "LOGON" -> R.drawable.ic_logon
      "TIP_ADJUSTMENT" -> R.drawable.ic_tip_adjust_transaction
      else -> R.drawable.ic_setup
    }
  }

  //=========================================================
  // endregion Handle touch action screen
  //=========================================================
  private fun resetTimeoutCountDown() {
    Logger.d("resetTimeoutCountDown")
    scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    currentTimeOut = initTimeOut
    // Reports the rounded-up seconds of the full period, so views show the start value after a
    // reset.
    onCountDownTimerChanged(convertMillisecondToSecond(initTimeOut))
  }

  /**
   * Rounds up, so any partial second counts as a whole one, e.g. 2500 ms gives 3 and 1 ms gives 1.
   */
  private fun convertMillisecondToSecond(millisecond: Long) = ceil(millisecond / 1000.0).toInt()

  /**
   * Screens are matched by equality against the singleton screen objects, and both error screens
   * share one layout. Unmatched screens are logged and yield null.
   */
  private fun getLayout(screen: Screen): Int? {
    return when (screen) {
      PaymentLauncherErrorScreen, TransactionErrorScreen -> R.layout.seaf_fragment_base_error
      WarningScreen -> R.layout.seaf_fragment_warning
      MerchantSuccessScreen -> R.layout.seaf_fragment_success
      ConnectionScreen -> R.layout.seaf_fragment_connection
      TransactionInfoScreen -> R.layout.seaf_fragment_transaction_info
      InputApprovalScreen -> R.layout.seaf_fragment_input_approval_code
      DrawerMenuScreen -> R.layout.seaf_drawer_menu_fragment
      ChangeServiceScreen -> R.layout.seaf_change_service_fragment
      ChangeCurrencyScreen -> R.layout.seaf_change_currency_fragment
      ChangeTransactionScreen -> R.layout.seaf_change_transaction_fragment
      ChangeMerchantScreen -> R.layout.seaf_change_merchant_fragment
      SelectApplicationScreen -> R.layout.seaf_select_app_fragment
      LauncherScreen -> R.layout.seaf_launcher_fragment
      SelectReportOptionScreen -> R.layout.seaf_select_report_option_fragment
      SelectInvoiceScreen -> R.layout.seaf_select_invoice_fragment
      CashBackAmountScreen -> R.layout.seaf_cashback_amount_fragment
      EnterEcoNetNumberScreen -> R.layout.seaf_enter_econet_number_fragment
      BatchReviewScreen -> R.layout.seaf_batch_review_fragment
      else -> {
        Logger.e("Not yet process this screen type: $screen")
        return null
      }
    }
  }

  companion object {
    /**
     * NO_TIMEOUT_VALUE marks a disabled countdown, MILLI_SECOND is both the tick interval and the
     * amount subtracted per tick, and UNKNOWN_CURRENCY_CODE identifies the fallback currency
     * format.
     */
    private const val NO_TIMEOUT_VALUE = 0L
    private const val MILLI_SECOND = 1000L
    private const val UNKNOWN_CURRENCY_CODE = 999
  }

  override fun onDestroyView() {
    // Clears pending ticks so none fire after the view is gone, and resets the remaining time to
    // the full period.
    resetTimeoutCountDown()
    super.onDestroyView()
  }
}
