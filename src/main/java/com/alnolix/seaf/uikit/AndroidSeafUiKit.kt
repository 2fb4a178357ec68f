/*
 * Wraps a delegate UiKit so that its five sub-kits show their screens through three UIHandler
 * instances, one each for the standard, dialog and launcher activities. The payment launcher
 * wrapper gets both the standard and the launcher handler, and the other four wrappers get only
 * the standard one. Screens report user choices by local broadcast with a serializable payload
 * under "data_key". The receiver turns that payload into a map and passes it to the matching
 * handler on a background coroutine. The receiver is registered at construction and stays active
 * until exit, while config and display mode changes fan out to the delegate, the wrappers and the
 * handlers.
 */
package com.alnolix.seaf.uikit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiKit
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.impl.SeafHostUiKitImpl
import com.alnolix.seaf.uikit.impl.SeafMerchantFunctionUiKitImpl
import com.alnolix.seaf.uikit.impl.SeafPaymentLauncherUiKitImpl
import com.alnolix.seaf.uikit.impl.SeafSecureUiKitImpl
import com.alnolix.seaf.uikit.impl.SeafTransactionUiKitImpl
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.view.DialogActivity
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seaf.uikit.view.UIHandler
import com.alnolix.seaf.uikit.view.UiActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * Handles UI rendering for a SeaF context.
 */
@ExperimentalCoroutinesApi
class AndroidSeafUiKit(private val context: Context, private val delegate: UiKit) : SeafUiKit, UiKit {
    /**
     * Holds the last mode given to setDisplayMode and starts as STANDARD until a config or an
     * explicit call replaces it.
     */
    private var displayMode = DisplayMode.STANDARD
    /**
     * Each handler is bound to one activity class, and the broadcast action alone decides which
     * handler receives a screen's result.
     */
    internal val uiHandler = UIHandler(context, UiActivity::class.java)
    internal val dialogUIHandler = UIHandler(context, DialogActivity::class.java)
    internal val selectLauncherUiHandler = UIHandler(context, LauncherActivity::class.java)
    /**
     * Only the payment launcher wrapper also receives the launcher-screen handler.
     */
    private val paymentLncUIKit =
        SeafPaymentLauncherUiKitImpl(delegate.paymentLauncherUiKit, uiHandler, selectLauncherUiHandler)
    private val hostUIKit = SeafHostUiKitImpl(delegate.hostUiKit, uiHandler)

    private val transactionUIKit = SeafTransactionUiKitImpl(delegate.transactionUiKit, uiHandler)

    private val secureUIKit = SeafSecureUiKitImpl(delegate.secureUiKit, uiHandler)

    private val merchantFunctionUIKit = SeafMerchantFunctionUiKitImpl(delegate.merchantFunctionUiKit, uiHandler)

    // Routes actions broadcast by the UI screens to the matching handler.
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            // Both the invoke-screen and merchant-interaction actions go to uiHandler, while
            // dialog and launcher actions go to their own handlers; any other action is ignored.
            when (intent.action) {
                "com.alnolix.seaf.uikit.view.ACTION_INVOKE_SCREEN_ACTION",
                "com.alnolix.seaf.uikit.view.ACTION_MERCHANT_UI_INTERACTION" -> {
                    // An intent with no extras is dropped, but extras lacking "data_key" still
                    // reach the handler as an empty map.
                    val extras = intent.extras ?: return
                    val dataMap: HashMap<String, Any?> =
                        extras.getSerializable("data_key")?.convertToHashMap() ?: hashMapOf()
                    // A fresh scope on the Default dispatcher lets onReceive, which
                    // LocalBroadcastManager calls on the main thread, return without waiting for
                    // the handler.
                    CoroutineScope(Dispatchers.Default).launch {
                        uiHandler.onActionSelected(dataMap)
                    }
                }

                "com.alnolix.seaf.uikit.view.ACTION_DIALOG_SCREEN_ACTION" -> {
                    val extras = intent.extras ?: return
                    val dataMap: HashMap<String, Any?> =
                        extras.getSerializable("data_key")?.convertToHashMap() ?: hashMapOf()
                    CoroutineScope(Dispatchers.Default).launch {
                        dialogUIHandler.onActionSelected(dataMap)
                    }
                }

                "com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION" -> {
                    val extras = intent.extras ?: return
                    val dataMap: HashMap<String, Any?> =
                        extras.getSerializable("data_key")?.convertToHashMap() ?: hashMapOf()
                    CoroutineScope(Dispatchers.Default).launch {
                        selectLauncherUiHandler.onActionSelected(dataMap)
                    }
                }
            }
        }
    }

    /**
     * The four actions added here are exactly the ones the receiver's branches handle.
     */
    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.alnolix.seaf.uikit.view.ACTION_INVOKE_SCREEN_ACTION")
        intentFilter.addAction("com.alnolix.seaf.uikit.view.ACTION_DIALOG_SCREEN_ACTION")
        intentFilter.addAction("com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION")
        intentFilter.addAction("com.alnolix.seaf.uikit.view.ACTION_MERCHANT_UI_INTERACTION")
        LocalBroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver,
            intentFilter
        )
    }

    /**
     * The delegate is updated first, then all three handlers, so every screen type uses the same
     * mode.
     */
    override fun setDisplayMode(displayMode: DisplayMode) {
        this.displayMode = displayMode
        delegate.setDisplayMode(displayMode)
        uiHandler.setDisplayMode(displayMode)
        dialogUIHandler.setDisplayMode(displayMode)
        selectLauncherUiHandler.setDisplayMode(displayMode)
    }

    /**
     * The config reaches the delegate and all five wrappers before setDisplayMode runs, so the
     * config's display mode replaces any mode set earlier.
     */
    override fun setUiKitConfig(uiKitConfig: UiKitConfig) {
        delegate.setUiKitConfig(uiKitConfig)
        hostUIKit.uiKitConfig = uiKitConfig
        paymentLncUIKit.uiKitConfig = uiKitConfig
        transactionUIKit.uiKitConfig = uiKitConfig
        secureUIKit.uiKitConfig = uiKitConfig
        merchantFunctionUIKit.uiKitConfig = uiKitConfig
        setDisplayMode(uiKitConfig.displayMode)
    }

    /**
     * Callers get the wrappers rather than the delegate's kits, so their screens go through the
     * local handlers.
     */
    override val paymentLauncherUiKit: PaymentLauncherUiKit
        get() = paymentLncUIKit

    override val hostUiKit: HostUiKit
        get() = hostUIKit

    override val transactionUiKit: TransactionUiKit
        get() = transactionUIKit

    override val secureUiKit: SecureUiKit
        get() = secureUIKit

    override val merchantFunctionUiKit: MerchantFunctionUiKit
        get() = merchantFunctionUIKit

    /**
     * LocalBroadcastManager.sendBroadcast returns true only when at least one registered receiver
     * matches the finish action, and the receiver in this class does not listen for it.
     */
    override fun finishUI(): Boolean {
        return LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("com.alnolix.seaf.uikit.view.ACTION_FINISH_UI_VIEW"))
    }

    /**
     * Releases the action receiver and then exits the delegate.
     */
    override fun exit() {
        // Unregistering comes first, so broadcasts sent while or after the delegate exits no
        // longer reach any handler.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
        delegate.exit()
    }
}
