/*
 * Builds the UI kit on top of one activity: three activity-backed handlers (full screen, dialog,
 * launcher) share the activity and a display mode, and the five feature implementations are built
 * on those handlers. The constructor registers a local broadcast receiver that turns action
 * intents from the screens into calls on the matching handler, off the main thread. setUiKitConfig
 * pushes the config to every implementation and the display mode to every handler. exit closes the
 * screens by broadcast and then stops routing actions.
 */
package com.alnolix.ingp.uikit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alnolix.ingp.uikit.impl.HostUiKitImpl
import com.alnolix.ingp.uikit.impl.MerchantFunctionUiKitImpl
import com.alnolix.ingp.uikit.impl.PaymentLauncherUIKitImpl
import com.alnolix.ingp.uikit.impl.SecureUiKitImpl
import com.alnolix.ingp.uikit.impl.TransactionUiKitImpl
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.DialogActivity
import com.alnolix.ingp.uikit.impl.view.LauncherActivity
import com.alnolix.ingp.uikit.impl.view.UIActivity
import com.alnolix.ingp.uikit.impl.view.uihandler.ActivityUIHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Default for containerId when the caller gives none.
 */
const val INVALID_VALUE = -1

class AndroidUiKit(private val activity:AppCompatActivity, containerId:Int = INVALID_VALUE) :
    UiKit {

    private var uiKitConfig: UiKitConfig? = null
    private var languageProvider: LanguageProvider? = null

    /**
     * Declared before the handlers, so each handler is built with STANDARD until setDisplayMode or
     * setUiKitConfig changes it.
     */
    private var displayMode = DisplayMode.STANDARD

    private val fullScreenUiHandler = ActivityUIHandler(activity, UIActivity::class.java,displayMode)
    private val dialogUIHandler = ActivityUIHandler(activity, DialogActivity::class.java, displayMode)
    private val selectLauncherUiHandler = ActivityUIHandler(activity, LauncherActivity::class.java, displayMode)

    /**
     * The full-screen and dialog handlers are shared, so an action routed to one of them reaches
     * whichever implementation is using that handler. Only the payment launcher also gets the
     * launcher handler, and the merchant implementation gets only the full-screen one.
     */
    private val paymentLauncherUiKitImpl = PaymentLauncherUIKitImpl(activity, fullScreenUiHandler, dialogUIHandler,selectLauncherUiHandler)
    private val transactionUiKitImpl = TransactionUiKitImpl(activity, fullScreenUiHandler, dialogUIHandler)
    private val hostUiKitImpl = HostUiKitImpl(activity, fullScreenUiHandler, dialogUIHandler)
    private val secureUiKitImpl = SecureUiKitImpl(activity, fullScreenUiHandler, dialogUIHandler)
    private val merchantFunctionUiKitImpl = MerchantFunctionUiKitImpl(activity, fullScreenUiHandler)
    /**
     * Guards exit so the receiver is unregistered at most once.
     */
    private var isUiBroadcastReceiverRegistered:Boolean = false

    /**
     * Each action has its own branch, and other actions are ignored. Intents with no extras are
     * dropped. A missing "data_key" entry, or a conversion that yields null, is passed on as an
     * empty map rather than skipped.
     */
    private val uiBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action)
            {
                "com.alnolix.ingp.ui.view.ACTION_INVOKE_SCREEN_ACTION" -> {
                    intent.extras?.let {bundle ->
                        val data = bundle.getSerializable("data_key")
                            ?.convertToHashMap()?: HashMap<String,Any?>()
                        // Each action starts a new coroutine on Dispatchers.Default, because
                        // LocalBroadcastManager calls onReceive on the main thread. The handler
                        // call therefore runs in the background, and two quick actions may run at
                        // the same time.
                        CoroutineScope(Dispatchers.Default).launch {
                            fullScreenUiHandler.onActionSelected(data)
                        }
                    }
                }
                "com.alnolix.ingp.ui.view.ACTION_DIALOG_SCREEN_ACTION" -> {
                    intent.extras?.let {bundle ->
                        val data = bundle.getSerializable("data_key")
                            ?.convertToHashMap()?: HashMap<String,Any?>()
                        CoroutineScope(Dispatchers.Default).launch {
                            dialogUIHandler.onActionSelected(data)
                        }
                    }
                }
                "com.alnolix.ingp.ui.kit.ACTION_MERCHANT_UI_INTERACTION" -> {
                    intent.extras?.let {bundle ->
                        val data = bundle.getSerializable("data_key")
                            ?.convertToHashMap()?: HashMap<String,Any?>()
                        CoroutineScope(Dispatchers.Default).launch {
                            merchantFunctionUiKitImpl.onActionSelected(data)
                        }
                    }
                }

                "com.alnolix.ingp.ui.view.ACTION_LAUNCHER_SCREEN_ACTION" -> {
                    intent.extras?.let { bundle ->
                        val data = bundle.getSerializable("data_key")
                            ?.convertToHashMap() ?: HashMap<String, Any?>()
                        CoroutineScope(Dispatchers.Default).launch {
                            selectLauncherUiHandler.onActionSelected(data)
                        }
                    }
                }

                else -> {}
            }
        }
    }
    init {
            IntentFilter().apply {
                addAction("com.alnolix.ingp.ui.view.ACTION_INVOKE_SCREEN_ACTION")
                addAction("com.alnolix.ingp.ui.view.ACTION_DIALOG_SCREEN_ACTION")
                addAction("com.alnolix.ingp.ui.kit.ACTION_MERCHANT_UI_INTERACTION")
                addAction("com.alnolix.ingp.ui.view.ACTION_LAUNCHER_SCREEN_ACTION")
                // Registration happens at construction, so screens can report actions as soon as
                // they are launched. The filter lists exactly the four actions the receiver
                // handles.
                LocalBroadcastManager.getInstance(activity).registerReceiver(uiBroadcastReceiver,
                    this
                )
                isUiBroadcastReceiverRegistered = true
            }

    }
    /**
     * Every implementation receives the same config object.
     */
    override fun setUiKitConfig(uiKitConfig: UiKitConfig) {
        this.uiKitConfig = uiKitConfig
        paymentLauncherUiKitImpl.uiKitConfig = uiKitConfig
        hostUiKitImpl.uiKitConfig = uiKitConfig
        transactionUiKitImpl.uiKitConfig = uiKitConfig
        secureUiKitImpl.uiKitConfig = uiKitConfig
        merchantFunctionUiKitImpl.uiKitConfig = uiKitConfig
        // Runs last, so the config's display mode replaces any mode set earlier through
        // setDisplayMode. A later setDisplayMode call still overrides it.
        setDisplayMode(uiKitConfig.displayMode)

    }

    /**
     * Changes the mode on all three handlers. Implementations see it only through the handlers
     * they were given.
     */
    override fun setDisplayMode(displayMode: DisplayMode) {
        this.displayMode = displayMode
        fullScreenUiHandler.setDisplayMode(displayMode)
        dialogUIHandler.setDisplayMode(displayMode)
        selectLauncherUiHandler.setDisplayMode(displayMode)
    }

    /**
     * Each getter returns the single instance created with this kit, never a new one.
     */
    override val hostUiKit: HostUiKit
        get() {
            return hostUiKitImpl
        }
    override val secureUiKit: SecureUiKit
        get() {
            return secureUiKitImpl
        }

    override val paymentLauncherUiKit: PaymentLauncherUiKit
        get() {
            return paymentLauncherUiKitImpl
        }

    override val transactionUiKit: TransactionUiKit
        get() {
            return transactionUiKitImpl
        }

    override val merchantFunctionUiKit: MerchantFunctionUiKit
        get() {
            return merchantFunctionUiKitImpl
        }
    /**
     * The two broadcasts tell open full-screen and dialog activities to finish. Unregistering
     * afterwards means later screen actions are no longer delivered, and nothing in this class
     * registers the receiver again.
     */
    override fun exit(){
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.alnolix.ingp.ui.view.ACTION_FINISH_UI_VIEW"))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.alnolix.ingp.ui.view.ACTION_CLOSE_DIALOG"))
        if(isUiBroadcastReceiverRegistered) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(uiBroadcastReceiver)
            isUiBroadcastReceiverRegistered = false
        }
    }
}
