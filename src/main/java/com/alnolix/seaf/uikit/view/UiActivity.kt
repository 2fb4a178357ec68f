/*
 * Shows one screen at a time from the intent that starts or reaches the activity: a map under
 * "data_key" supplies the display mode and the screen's data, and a Screen under "object_key"
 * picks the fragment that fills the container. The display mode sets the theme and status bar
 * color before the layout is inflated, and a later intent with a different mode reinflates the
 * layout. Fragments answer through onScreenRespond, which sends their map as a local broadcast,
 * and a local broadcast with the finish action closes the activity. While it is shown, the back
 * key is ignored, and the home key is disabled unless LauncherActivity is found among the running
 * tasks.
 */
package com.alnolix.seaf.uikit.view

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seaf.uikit.Logger
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.BaseScreen
import com.alnolix.seaf.uikit.type.screen.BatchReviewScreen
import com.alnolix.seaf.uikit.type.screen.CashBackAmountScreen
import com.alnolix.seaf.uikit.type.screen.ConnectionScreen
import com.alnolix.seaf.uikit.type.screen.EnterEcoNetNumberScreen
import com.alnolix.seaf.uikit.type.screen.InputApprovalScreen
import com.alnolix.seaf.uikit.type.screen.MerchantSuccessScreen
import com.alnolix.seaf.uikit.type.screen.PaymentLauncherErrorScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.SelectInvoiceScreen
import com.alnolix.seaf.uikit.type.screen.SelectReportOptionScreen
import com.alnolix.seaf.uikit.type.screen.TransactionErrorScreen
import com.alnolix.seaf.uikit.type.screen.TransactionInfoScreen
import com.alnolix.seaf.uikit.type.screen.WarningScreen
import com.alnolix.seaf.uikit.utility.disableHomeKey
import com.alnolix.seaf.uikit.utility.enableHomeKey
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.fragments.common.InputApprovalFragment
import com.alnolix.seaf.uikit.view.fragments.common.MerchantSuccessFragment
import com.alnolix.seaf.uikit.view.fragments.common.WarningFragment
import com.alnolix.seaf.uikit.view.fragments.host.ConnectionFragment
import com.alnolix.seaf.uikit.view.fragments.merchant.BatchReviewFragment
import com.alnolix.seaf.uikit.view.fragments.merchant.SelectReportOptionFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.PaymentErrorExpiredFragment
import com.alnolix.seaf.uikit.view.fragments.transaction.CashBackAmountFragment
import com.alnolix.seaf.uikit.view.fragments.transaction.EnterEcoNetNumberFragment
import com.alnolix.seaf.uikit.view.fragments.transaction.SelectInvoiceFragment
import com.alnolix.seaf.uikit.view.fragments.transaction.TransactionErrorFragment
import com.alnolix.seaf.uikit.view.fragments.transaction.TransactionInfoFragment

/**
 * The type Ui activity.
 */
class UiActivity : AppCompatActivity(), ScreenResponseCallBack {

    /**
     * Written and read only in onStart, where it decides whether the home key gets disabled.
     */
    private var isLauncherActivityRunningLocal = false

    /**
     * Mode last applied by setDisplayMode; onNewIntent compares the incoming mode with it to
     * decide whether to restyle and reinflate.
     */
    private var currentDisplayMode = DisplayMode.STANDARD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set before setContentView so the layout inflates with that theme's
        // attributes.
        setDisplayMode(intent)
        setContentView(R.layout.seaf_display_ui_layout)
        loadScreen(intent)
        // Registered once the first screen is loaded and removed again in onDestroy, so the finish
        // broadcast is heard for the whole life of the activity.
        registerBroadcastReceiver()
    }

    private fun setDisplayMode(intent: Intent) {
        // Stays STANDARD when the extras, the "data_key" map or its displayMode entry is absent.
        var displayMode = DisplayMode.STANDARD
        intent.extras?.getSerializable("data_key")
                ?.convertToHashMap()
                ?.apply {
                    if (this.containsKey(BaseScreen.displayMode.value)) {
                        displayMode = this[BaseScreen.displayMode.value] as DisplayMode
                    }
                }
        // For example, a map whose displayMode entry is VISUALLY_IMPAIRED gives the
        // VisuallyImpairedMode theme and the matching dark primary status bar color.
        when (displayMode) {
            DisplayMode.STANDARD -> {
                setTheme(R.style.StandardMode)
                window.statusBarColor = ContextCompat.getColor(this, R.color.standardPrimaryDarkColor)
            }
            DisplayMode.VISUALLY_IMPAIRED -> {
                setTheme(R.style.VisuallyImpairedMode)
                window.statusBarColor = ContextCompat.getColor(this,R.color.visuallyImpairedPrimaryDarkColor)
            }
        }
        currentDisplayMode = displayMode
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // Reads the mode the same way setDisplayMode does, so it can be compared before
            // anything on screen changes.
            var displayMode = DisplayMode.STANDARD
            intent.extras?.getSerializable("data_key")
                    ?.convertToHashMap()
                    ?.apply {
                        if (this.containsKey(BaseScreen.displayMode.value)) {
                            displayMode = this[BaseScreen.displayMode.value] as DisplayMode
                        }
                    }
            // For example, with STANDARD applied and an intent asking for VISUALLY_IMPAIRED, the
            // theme is reapplied and the layout inflated again; with the same mode the current
            // layout stays and only the fragment is swapped.
            if (currentDisplayMode != displayMode) {
                setDisplayMode(intent)
                setContentView(R.layout.seaf_display_ui_layout)
            }
            // Runs for every non-null new intent, whether or not the mode changed.
            loadScreen(intent)
        }
    }


    /**
     * Called when the activity is about to be destroyed.
     */
    override fun onDestroy() {
        // enableHomeKey runs unconditionally, undoing the disableHomeKey call that onStart makes
        // when no launcher task was found.
        unRegisterBroadcastReceiver()
        enableHomeKey(this)
        super.onDestroy()
    }

    /**
     * Load screen
     *
     * @param intent
     */
    private fun loadScreen(intent: Intent) {
        // Both extras are required; if either is missing, or "object_key" holds something that is
        // not a Screen, only a warning is logged and the fragment already shown stays.
        val data = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        val objectScreen = intent.extras?.getSerializable("object_key") as? Screen
        if (data == null || objectScreen == null) {
            Logger.w("Input data invalid, Data and Object key null")
        } else {
            loadNextFragment(objectScreen, data)
        }
    }

    /**
     * Load next fragment
     *
     * @param objectScreen
     * @param data
     */
    private fun loadNextFragment(objectScreen: Screen, data: HashMap<String, Any?>) {
        // The first matching type wins, and each branch passes the same data map to its fragment's
        // newInstance.
        val fragment: BaseFragment? = when (objectScreen) {
            is TransactionErrorScreen -> {
                TransactionErrorFragment.newInstance(data)
            }
            is PaymentLauncherErrorScreen -> {
                PaymentErrorExpiredFragment.newInstance(data)
            }
            is TransactionInfoScreen -> {
                TransactionInfoFragment.newInstance(data)
            }
            is SelectInvoiceScreen -> {
                SelectInvoiceFragment.newInstance(data)
            }
            is WarningScreen -> {
                WarningFragment.newInstance(data)
            }
            is MerchantSuccessScreen -> {
                MerchantSuccessFragment.newInstance(data)
            }
            is InputApprovalScreen -> {
                InputApprovalFragment.newInstance(data)
            }
            is SelectReportOptionScreen -> {
                SelectReportOptionFragment.newInstance(data)
            }
            is CashBackAmountScreen -> {
                CashBackAmountFragment.newInstance(data)
            }
            is BatchReviewScreen -> {
                BatchReviewFragment.newInstance(data)
            }
            is EnterEcoNetNumberScreen -> {
                EnterEcoNetNumberFragment.newInstance(data)
            }
            is ConnectionScreen -> {
                ConnectionFragment.newInstance(data)
            }
            else -> {
                // Screen types without a branch here leave fragment null, so nothing is replaced.
                Logger.w("Invalid screen: $objectScreen")
                null
            }
        }
        if (fragment != null) {
            // replace removes whatever fragment sits in the container, and without addToBackStack
            // the previous screen is not kept for return.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit()
        }
    }

    /**
     * On screen respond: send data back respond screen
     *
     * @param data
     * @param action
     */
    override fun onScreenRespond(data: HashMap<String, Any?>, action: String) {
        // The action chosen by the caller becomes the broadcast action, and the data travels under
        // "data_key", the same key the activity reads its input from; only receivers registered
        // with LocalBroadcastManager for that action get it.
        Intent(action)
                .apply {
                    putExtra("data_key", data)
                }
                .also {
                    LocalBroadcastManager.getInstance(baseContext).sendBroadcast(it)
                }
    }

    /**
     * Reacts only to the finish action; any other action reaching it is ignored.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action) {
                "com.alnolix.seaf.uikit.view.ACTION_FINISH_UI_VIEW" -> {
                    Logger.d("Finish UiActivity")
                    finish()
                }
            }

        }
    }

    private fun registerBroadcastReceiver() {
        IntentFilter().apply {
            addAction("com.alnolix.seaf.uikit.view.ACTION_FINISH_UI_VIEW")
        }.also {
            // Local broadcasts stay inside this process, so only in-app senders can trigger the
            // finish.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, it)
        }
    }

    private fun unRegisterBroadcastReceiver() {
        // Paired with registerBroadcastReceiver; it runs before super.onDestroy so no finish
        // broadcast is delivered to an activity being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.  The default implementation simply finishes the current activity,
     * but you can override this to do whatever you want.
     */
    override fun onBackPressed() {
        //disable back event key
    }

    /**
     * Called when a key was pressed down and not handled by any of the views
     * inside of the activity. So, for example, key presses while the cursor
     * is inside a TextView will call [.onKeyDown] if the event
     * is not bound to a specific View, as well as any shortcut keys defined by
     * menu items.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event Description of the key event.
     *
     * @return If you handled the event, return true. If you want to allow the
     * event to be handled by the next receiver, return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the HOME key whenever it reaches this activity; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This is called when the window has been attached to the window manager.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API level 22 is the window type changed; all other versions keep the default
        // window type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG)
        }
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so the home key decision follows whatever tasks are running at
        // that moment.
        isLauncherActivityRunningLocal = isLauncherActivityRunning()
        if (!isLauncherActivityRunningLocal) {
            disableHomeKey(this)
        }
    }

    /**
     * Is launcher activity running: check if launcher activity is starting here to enable home key when launcher activity is running.
     *
     * @return
     */
    private fun isLauncherActivityRunning(): Boolean {
        val className = LauncherActivity::class.java.name
        val activityManager: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only up to five running tasks are examined, so a launcher task further down the list is
        // not found.
        val runningTaskInfo: List<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(5)
        for (task in runningTaskInfo) {
            // A null task or top activity yields an empty string, which never contains the class
            // name; otherwise the top activity's component string is matched by substring against
            // the fully qualified class name.
            val info = task?.topActivity?.toString() ?: ""
            if (info.contains(className)) {
                return true
            }
        }
        return false
    }
}
