package com.alnolix.seaf.uikit.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.BaseScreen
import com.alnolix.seaf.uikit.type.screen.InstructionsScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.dialog.InstructionsFragment

/**
 * DialogActivity shared across contextes to render instructions prompted to the user
 */
class DialogActivity : AppCompatActivity(), ScreenResponseCallBack, CustomKeyboardRetriever {

    // Indicates the current display mode applied to this Activity
    private var currentDisplayMode = DisplayMode.STANDARD

    // Intent action receiver that embody DialogView reaction against the other views intent request
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                IntentActionReceiver.ACTION_CLOSE_DIALOG -> finish()
            }
        }
    }

    /**
     * Dialog Activity entry point
     *
     * @param savedInstanceState Activity saved state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView, because views take their styling from the
        // theme in force when they are inflated.
        setDisplayMode(intent)
        setContentView(R.layout.ui_kit_common_impl_dialog_activity)

        loadScreen(intent)
        registerBroadcastReceiver()
    }

    private fun setDisplayMode(intent: Intent) {
        // A missing extra or missing display-mode key falls back to STANDARD; a value of any other
        // type under that key throws ClassCastException.
        val data = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        val displayMode = if(data?.containsKey(BaseScreen.displayMode.value) == true){
            data[BaseScreen.displayMode.value] as DisplayMode
        }else{
            DisplayMode.STANDARD
        }

        when (displayMode) {
            DisplayMode.STANDARD -> {
                setTheme(R.style.DialogStandardMode)
                window.statusBarColor = ContextCompat.getColor(
                    this,
                    R.color.standardPrimaryDarkColor
                )
            }
            DisplayMode.VISUALLY_IMPAIRED -> {
                setTheme(R.style.DialogVisuallyImpairedMode)
                window.statusBarColor = ContextCompat.getColor(
                    this,
                    R.color.visuallyImpairedPrimaryDarkColor
                )
            }
        }
        // Kept so onNewIntent can tell whether the incoming screen needs a different theme.
        currentDisplayMode = displayMode
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            val data = it.extras?.getSerializable("data_key")?.convertToHashMap()
            val displayMode = if(data?.containsKey(BaseScreen.displayMode.value) == true){
                data[BaseScreen.displayMode.value] as DisplayMode
            }else{
                DisplayMode.STANDARD
            }

            // setTheme does not restyle views that already exist, so the layout is inflated again
            // only when the mode actually changes.
            if(currentDisplayMode != displayMode){
                setDisplayMode(it)
                setContentView(R.layout.ui_kit_common_impl_dialog_activity)
            }

            // The screen is reloaded for every new intent, even when the display mode is
            // unchanged.
            loadScreen(it)
        }
    }

    private fun loadScreen(intent: Intent) {
        val data = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        val objectScreen = intent.extras?.getSerializable("object_key") as? Screen

        // An intent without both extras is ignored and the current content stays on screen.
        if (null != data && null != objectScreen) {
            loadNextFragment(objectScreen, data)
        }
    }

    /**
     * Dismiss all dialogs if exists
     *
     * @param fm Fragment manager to browse
     */
    private fun dismissAllDialogs(fm: FragmentManager) {
        // Dismiss all exists fragment if are dialog
        val fragments = fm.fragments
        if (fragments.isEmpty()) return
        for (fragment in fragments) {
            // This allows state loss so dismissing does not throw when the activity state has
            // already been saved.
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
            // Check child fragments
            dismissAllDialogs(fragment.childFragmentManager)
        }
    }

    /**
     * Load the next view associated to the event callback
     *
     * @param data Data to configure the loaded view
     */
    private fun loadNextFragment(objectScreen: Screen, data: HashMap<String, Any?>) {
        // Only InstructionsScreen maps to a fragment; any other screen leaves existing dialogs and
        // content untouched.
        val nextFragment: Fragment? = when (objectScreen) {
            is InstructionsScreen -> InstructionsFragment.newInstance(data)
            else -> null
        }
        if (nextFragment != null) {
            // Remove all exists dialogs
            dismissAllDialogs(supportFragmentManager)
            // Replace content
            supportFragmentManager.beginTransaction().replace(R.id.dialogContainer, nextFragment)
                .commit()
        }
    }

    /**
     * Register broadcast receiver
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(IntentActionReceiver.ACTION_CLOSE_DIALOG)
        // Registered once in onCreate and paired with the unregister in onDestroy. This receives
        // only in-process local broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Unregister broadcast receiver
     */
    private fun unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Redirect response to the other Activity via an intent broadcast when the callback from the
     * view has been catched.
     *
     * @param data   Data or parameters to propagate
     * @param action Action associated when loading the view
     */
    override fun onScreenRespond(data: HashMap<String, Any?>, action: String) {
        // Propagates response
        val intent = Intent(action)
        // Responses reuse the same "data_key" extra that incoming intents are read from.
        intent.putExtra("data_key", data)
        LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
    }

    /**
     * Retrieve the instance of keyboard
     *
     * @return [CustomKeyboardView] of the PAD
     */
    override val customKeyBoard: CustomKeyboardView
        // The current layout must contain keyBoardView; otherwise the null result fails the
        // non-null type.
        get() = findViewById(R.id.keyBoardView)!!

    /**
     * No back available for this view
     */
    override fun onBackPressed() {
        // NOTE: DO NOTHING
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Home key is swallowed
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the event so it is not passed on.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This applies only on API 22.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Window type 2009 (keyguard dialog)
            this.window.setType(2009)
        }
    }

    override fun onDestroy() {
        // The receiver is unregistered first so a close broadcast cannot call finish on an
        // activity being destroyed.
        unRegisterBroadcastReceiver()
        super.onDestroy()
    }
}
