/*
 * The activity hosts a single fragment, chosen from a Screen object carried in the launching
 * intent and built from the data map beside it. It takes its theme from a display mode found in
 * that map. Each intent, whether from onCreate or onNewIntent, goes through the same steps:
 * setDisplayMode picks the theme, setContentView inflates the container, loadScreen reads
 * "data_key" and "object_key", and loadNextFragment swaps the matching fragment into
 * R.id.container. Fragment responses leave through onScreenRespond as local broadcasts. A local
 * finish broadcast, handled by a receiver registered in onCreate and removed in onDestroy, is the
 * way the activity closes, because the back key and the home key are swallowed.
 */
package com.alnolix.ingp.uikit.impl.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.AcquirerSelectScreen
import com.alnolix.ingp.uikit.impl.type.AdminFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.BalanceInformationScreen
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.BatchReviewScreen
import com.alnolix.ingp.uikit.impl.type.CardCaptureScreen
import com.alnolix.ingp.uikit.impl.type.CardInfoScreen
import com.alnolix.ingp.uikit.impl.type.ClearBatchScreen
import com.alnolix.ingp.uikit.impl.type.ClearReversalScreen
import com.alnolix.ingp.uikit.impl.type.ConnectionScreen
import com.alnolix.ingp.uikit.impl.type.CurrencySelectionScreen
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
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.type.LogonSuccessScreen
import com.alnolix.ingp.uikit.impl.type.ManualCardEntryScreen
import com.alnolix.ingp.uikit.impl.type.MerchantBatchEmptyScreen
import com.alnolix.ingp.uikit.impl.type.MerchantConfirmScreen
import com.alnolix.ingp.uikit.impl.type.MerchantFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPasswordEntryScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPrintErrorScreen
import com.alnolix.ingp.uikit.impl.type.MerchantProgressScreen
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
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.fragment.common.ErrorFragment
import com.alnolix.ingp.uikit.impl.view.fragment.common.InputApprovalFragment
import com.alnolix.ingp.uikit.impl.view.fragment.common.TimeoutFragment
import com.alnolix.ingp.uikit.impl.view.fragment.common.WarningFragment
import com.alnolix.ingp.uikit.impl.view.fragment.host.ConnectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.host.HostErrorFragment
import com.alnolix.ingp.uikit.impl.view.fragment.host.HostProgressFragment
import com.alnolix.ingp.uikit.impl.view.fragment.host.InputPasswordFragment
import com.alnolix.ingp.uikit.impl.view.fragment.host.SettlementSuccessFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.AdminFunctionSelectFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.BatchEmptyFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.BatchReviewFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.ClearBatchFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.ClearReversalFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.MerchantConfirmFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.MerchantFunctionSelectFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.MerchantPasswordEntryFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.MerchantProgressFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.NotifySuccessfulFragment
import com.alnolix.ingp.uikit.impl.view.fragment.merchant.SelectionFunctionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.AcquirerSelectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.AidSelectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.AmountEntryFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.CardCaptureFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.CardInfoFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.CurrencySelectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.GratuityPercentageFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.GratuitySettingFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.InputCustomGratuityFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.MerchantSelectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.PaymentLauncherErrorFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.PaymentLauncherProgressFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.PaymentSettingFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.SelectAppFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.SelectServiceFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.TransactionTypeSelectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.InputCvvFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.ManualCardEntryFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.PinEntryFirstAttemptFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.PinEntryLastAttemptFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.PinEntryRetryFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.SecureErrorFragment
import com.alnolix.ingp.uikit.impl.view.fragment.secure.SecureProgressFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.BalanceInformationFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.InputInvoiceFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.InputReferenceFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.LogonSuccessFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.MultiHostSelectionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.PrintConfirmationFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.PrintErrorFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.PrintingReceiptFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.SelectInvoiceFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.TransactionErrorFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.TransactionInfoFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.TransactionProgressFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.TransactionResultFragment

/**
 * onScreenRespond is the ScreenResponseCallBack entry point. The rest of the class is lifecycle
 * handling, theming and the choice of which fragment to show.
 */
internal class UIActivity : AppCompatActivity(), ScreenResponseCallBack {
    /**
     * Holds the mode most recently applied by setDisplayMode. onNewIntent compares against it to
     * decide whether the theme and layout must be rebuilt. It starts as STANDARD, which is the
     * same value setDisplayMode falls back to.
     */
    private var currentDisplayMode = DisplayMode.STANDARD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set before setContentView, because views inflated earlier would keep
        // the old theme's attributes.
        setDisplayMode(intent)
        setContentView(R.layout.ui_kit_common_impl_ui_activity)
        // This runs after setContentView so that R.id.container exists when the fragment
        // transaction replaces its contents.
        loadScreen(intent)
        // This registration is paired with unRegisterBroadcastReceiver in onDestroy. Until then,
        // the finish action closes this instance.
        registerBroadcastReceiver()
    }

    /**
     * The mode is read from the data map under the BaseScreen.DISPLAY_MODE key. A missing map, a
     * missing key or a value of another type all give STANDARD. For example, a map holding the
     * String "VISUALLY_IMPAIRED" under that key fails the as? DisplayMode cast, yields null, and
     * the elvis operator turns that into STANDARD.
     */
    private fun setDisplayMode(intent: Intent) {
        // The safe-call chain yields null when the intent has no extras or no "data_key" entry,
        // and that null then leads to the STANDARD fallback below.
        val extraData : HashMap<String, Any?>? = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        val displayMode = (if (extraData != null) {
            extraData[BaseScreen.DISPLAY_MODE.value] as? DisplayMode
        } else null) ?: DisplayMode.STANDARD
        // Each branch pairs a style with its matching dark primary colour, so the status bar
        // follows whichever theme is chosen.
        when(displayMode) {
            DisplayMode.VISUALLY_IMPAIRED -> {
                setTheme(R.style.VisuallyImpairedMode)
                window.statusBarColor = ContextCompat.getColor(this, R.color.visuallyImpairedPrimaryDarkColor)
            }
            DisplayMode.STANDARD -> {
                setTheme(R.style.StandardMode)
                window.statusBarColor = ContextCompat.getColor(this, R.color.standardPrimaryDarkColor)
            }
        }
        // This is stored only after the theme is applied, so the field always reflects what the
        // window is actually showing.
        currentDisplayMode = displayMode
    }

    /**
     * This handles an intent delivered to an already running instance. A null intent is ignored
     * entirely. The mode is parsed here the same way as in setDisplayMode, so the old and new
     * modes can be compared before anything is rebuilt.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val extraData : HashMap<String, Any?>? = intent.extras?.getSerializable("data_key")?.convertToHashMap()
            val displayMode = (if (extraData != null) {
                extraData[BaseScreen.DISPLAY_MODE.value] as? DisplayMode
            } else null) ?: DisplayMode.STANDARD
            // Re-apply the theme and layout only when the display mode changes
            if (currentDisplayMode != displayMode) {
                // setDisplayMode parses the intent again and updates currentDisplayMode, so a
                // later intent with the same mode skips this block.
                setDisplayMode(intent)
                // The layout is inflated again so that the new theme reaches the views. Skipping
                // this would leave the old theme's views on screen.
                setContentView(R.layout.ui_kit_common_impl_ui_activity)
            }
            // The screen is loaded whether or not the mode changed. The it here is the same
            // non-null intent.
            loadScreen(it)
        }
    }

    /**
     * Both extras must be present, and "object_key" must deserialize to a Screen. Otherwise the
     * method does nothing, and whatever fragment is currently shown stays in place.
     */
    private fun loadScreen(intent: Intent) {
        val extraData : HashMap<String, Any?>? = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        // The as? cast turns an object of any other type into null, which then blocks loading in
        // the check below.
        val extraObject : Screen? = intent.extras?.getSerializable("object_key") as? Screen
        if (extraData != null && extraObject != null) {
            loadNextFragment(extraObject, extraData)
        }
    }

    /**
     * This maps the concrete Screen subtype to the factory of its fragment, and each factory
     * receives the same data map. The when takes the first is check that matches, so a Screen
     * class extending another listed one would be caught by whichever appears earlier. Two
     * different PrintErrorFragment classes exist. PrintErrorScreen uses the one in the transaction
     * package and MerchantPrintErrorScreen uses the one in the merchant package, which is why both
     * are written with fully qualified names. Any unlisted Screen falls to else and gives null.
     */
    private fun loadNextFragment(objectScreen: Screen, extraData: HashMap<String, Any?>) {
        val newFragment : BaseFragment? = when(objectScreen) {
            is LogonSuccessScreen -> LogonSuccessFragment.newInstance(extraData)
            is WarningScreen -> WarningFragment.newInstance(extraData)
            is ErrorScreen -> ErrorFragment.newInstance(extraData)
            is InputPasswordScreen -> InputPasswordFragment.newInstance(extraData)
            is TimeoutScreen -> TimeoutFragment.newInstance(extraData)
            is ConnectionScreen -> ConnectionFragment.newInstance(extraData)
            is CardInfoScreen -> CardInfoFragment.newInstance(extraData)
            is InputInvoiceScreen -> InputInvoiceFragment.newInstance(extraData)
            is HostErrorScreen -> HostErrorFragment.newInstance(extraData)
            is TransactionInfoScreen -> TransactionInfoFragment.newInstance(extraData)
            is InputReferenceScreen -> InputReferenceFragment.newInstance(extraData)
            is BalanceInformationScreen -> BalanceInformationFragment.newInstance(extraData)
            is CardCaptureScreen -> CardCaptureFragment.newInstance(extraData)
            is PrintConfirmationScreen -> PrintConfirmationFragment.newInstance(extraData)
            is HostProgressScreen -> HostProgressFragment.newInstance(extraData)
            is CurrencySelectionScreen -> CurrencySelectionFragment.newInstance(extraData)
            is TransactionTypeSelectScreen -> TransactionTypeSelectionFragment.newInstance(extraData)
            is MultiHostSelectionScreen -> MultiHostSelectionFragment.newInstance(extraData)
            is AmountEntryScreen -> AmountEntryFragment.newInstance(extraData)
            is MerchantSelectScreen -> MerchantSelectionFragment.newInstance(extraData)
            is AidSelectScreen -> AidSelectionFragment.newInstance(extraData)
            is TransactionResultScreen -> TransactionResultFragment.newInstance(extraData)
            is PinEntryFirstAttemptScreen -> PinEntryFirstAttemptFragment.newInstance(extraData)
            is PinEntryRetryScreen -> PinEntryRetryFragment.newInstance(extraData)
            is PinEntryLastAttemptScreen -> PinEntryLastAttemptFragment.newInstance(extraData)
            is GratuitySettingScreen -> GratuitySettingFragment.newInstance(extraData)
            is GratuityPercentageScreen -> GratuityPercentageFragment.newInstance(extraData)
            is PrintingReceiptScreen -> PrintingReceiptFragment.newInstance(extraData)
            is PrintErrorScreen ->  com.alnolix.ingp.uikit.impl.view.fragment.transaction.PrintErrorFragment.newInstance(extraData)
            is InputCustomGratuityScreen -> InputCustomGratuityFragment.newInstance(extraData)
            is AcquirerSelectScreen -> AcquirerSelectionFragment.newInstance(extraData)
            is PaymentLauncherProgressScreen -> PaymentLauncherProgressFragment.newInstance(extraData)
            is PaymentLauncherErrorScreen -> PaymentLauncherErrorFragment.newInstance(extraData)
            is PaymentSettingScreen -> PaymentSettingFragment.newInstance(extraData)
            is SelectServiceScreen -> SelectServiceFragment.newInstance(extraData)
            is TransactionErrorScreen -> TransactionErrorFragment.newInstance(extraData)
            is SettlementSuccessScreen -> SettlementSuccessFragment.newInstance(extraData)
            is InputApprovalScreen -> InputApprovalFragment.newInstance(extraData)
            is MerchantBatchEmptyScreen -> BatchEmptyFragment.newInstance(extraData)
            is MerchantPasswordEntryScreen -> MerchantPasswordEntryFragment.newInstance(extraData)
            is BatchReviewScreen -> BatchReviewFragment.newInstance(extraData)
            is ClearBatchScreen -> ClearBatchFragment.newInstance(extraData)
            is MerchantProgressScreen -> MerchantProgressFragment.newInstance(extraData)
            is MerchantConfirmScreen -> MerchantConfirmFragment.newInstance(extraData)
            is MerchantPrintErrorScreen -> com.alnolix.ingp.uikit.impl.view.fragment.merchant.PrintErrorFragment.newInstance(extraData)
            is ClearReversalScreen -> ClearReversalFragment.newInstance(extraData)
            is MerchantFunctionSelectScreen -> MerchantFunctionSelectFragment.newInstance(extraData)
            is SecureErrorScreen -> SecureErrorFragment.newInstance(extraData)
            is SecureProgressScreen -> SecureProgressFragment.newInstance(extraData)
            is InputCvvScreen -> InputCvvFragment.newInstance(extraData)
            is ManualCardEntryScreen -> ManualCardEntryFragment.newInstance(extraData)
            is TransactionProgressScreen -> TransactionProgressFragment.newInstance(extraData)
            is SelectInvoiceScreen -> SelectInvoiceFragment.newInstance(extraData)
            is NotifySuccessfulScreen -> NotifySuccessfulFragment.newInstance(extraData)
            is SelectAppScreen -> SelectAppFragment.newInstance(extraData)
            is SelectionFunctionScreen -> SelectionFunctionFragment.newInstance(extraData)
            is AdminFunctionSelectScreen -> AdminFunctionSelectFragment.newInstance(extraData)
            else -> null
        }
        // A null fragment skips the transaction, so an unknown screen leaves the display
        // unchanged. Using replace instead of add keeps at most one fragment in the container.
        // Like any commit(), this transaction is scheduled and does not run immediately.
        newFragment?.apply {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, this)
                .commit()
        }
    }

    /**
     * The caller's action string becomes the broadcast action. The map goes under "data_key", the
     * same key used for inbound screen data. LocalBroadcastManager delivers only to receivers
     * inside this process.
     */
    override fun onScreenRespond(data: HashMap<String, Any>, action: String) {
        val intent = Intent(action)
        intent.putExtra("data_key", data)
        // LocalBroadcastManager.getInstance returns one process-wide instance, so sending through
        // baseContext reaches the same manager the receiver was registered with through this.
        LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
    }

    /**
     * Only the finish action does anything. Other actions, and a null intent (whose action is then
     * null), fall through the when without effect.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action) {
                "com.alnolix.ingp.ui.view.ACTION_FINISH_UI_VIEW" -> {
                    // finish leads to onDestroy, which unregisters this receiver.
                    finish()
                }
            }
        }
    }

    /**
     * The filter lists only the finish action, which matches the single case handled in onReceive.
     */
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.alnolix.ingp.ui.view.ACTION_FINISH_UI_VIEW")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
    }

    /**
     * This is called from onDestroy. Without it, the manager would keep a reference to the
     * receiver, and through it to this activity, after the activity is destroyed.
     */
    private fun unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    /**
     * super is not called, so the back key never closes the activity or pops fragments. Leaving
     * the activity is driven only by the finish broadcast.
     */
    override fun onBackPressed() {
        // do nothing
    }

    /**
     * Returning true marks the event as consumed. Every other key code goes on to the default
     * handling in super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Swallow the home key
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The window type is changed here, once the window is attached, rather than in onCreate.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check is for equality, so only API level 22 gets this window type. Both lower and
        // higher levels keep the default.
        if (Build.VERSION.SDK_INT == 22) {
            window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG)
        }
    }

    /**
     * Unregistering happens before super.onDestroy, so no finish broadcast can reach the receiver
     * while the activity is being torn down.
     */
    override fun onDestroy() {
        unRegisterBroadcastReceiver()
        super.onDestroy()
    }
}
