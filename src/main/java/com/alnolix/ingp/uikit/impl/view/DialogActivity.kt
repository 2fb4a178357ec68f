/*
 * Hosts one dialog-style fragment at a time, chosen from a Screen object and a data map carried in
 * the launching intent. On create and on each new intent, the display mode in the map picks the
 * theme, the layout is set, open dialogs are dismissed and the matching fragment replaces the
 * container's content. onScreenRespond relays a response map as a local broadcast. A local
 * receiver registered in onCreate and removed in onDestroy finishes the activity on
 * ACTION_CLOSE_DIALOG. Back and Home presses are swallowed.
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.ConfirmSelectGratuityDialog
import com.alnolix.ingp.uikit.impl.type.InputApprovalCodeDialog
import com.alnolix.ingp.uikit.impl.type.InstructionsScreen
import com.alnolix.ingp.uikit.impl.type.RemoveCardDialog
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectGratuityTypeDialog
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog.ConfirmSelectGratuityDialogFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog.InputApprovalDialogFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog.InstructionsFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog.SelectGratuityTypeDialogFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.dialog.RemoveCardDialogFragment

class DialogActivity : AppCompatActivity(), ScreenResponseCallBack, CustomKeyboardRetriever {

    /**
     * Remembered so onNewIntent can tell whether the theme must change; it stays STANDARD until
     * setDisplayMode runs in onCreate.
     */
    private var currentDisplayMode = DisplayMode.STANDARD


    /**
     * The theme is applied before the layout is inflated, and the screen is loaded only after the
     * dialogContainer view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayMode(intent)
        setContentView(R.layout.ui_kit_common_impl_dialog_activity)
        loadScreen(intent)
        registerBroadcastReceiver()
    }

    private fun setDisplayMode(intent: Intent) {
        //Set theme before setContentView is called.
        val data = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        // Falls back to STANDARD when there is no data map, or when its display-mode entry is
        // absent or not a DisplayMode; for example, an entry holding a String still yields the
        // standard theme.
        val displayMode = if (data != null) data[BaseScreen.DISPLAY_MODE.value] as? DisplayMode
            ?: DisplayMode.STANDARD else DisplayMode.STANDARD
        when (displayMode) {
            DisplayMode.STANDARD -> {
                setTheme(R.style.DialogStandardMode)
                window.statusBarColor = ContextCompat.getColor(this, R.color.standardPrimaryDarkColor)
            }
            DisplayMode.VISUALLY_IMPAIRED -> {
                setTheme(R.style.DialogVisuallyImpairedMode)
                window.statusBarColor =
                    ContextCompat.getColor(this, R.color.visuallyImpairedPrimaryDarkColor)
            }
        }
        currentDisplayMode = displayMode
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val data = it.extras?.getSerializable("data_key")?.convertToHashMap()
            val newDisplayMode = if (data != null) data[BaseScreen.DISPLAY_MODE.value] as? DisplayMode
                ?: DisplayMode.STANDARD else DisplayMode.STANDARD
            // Uses the same fallback rule as setDisplayMode. Only a changed mode reapplies the
            // theme and inflates the layout again; otherwise the existing layout is kept and only
            // the fragment is swapped.
            if (currentDisplayMode != newDisplayMode) {
                setDisplayMode(it)
                setContentView(R.layout.ui_kit_common_impl_dialog_activity)
            }
            loadScreen(it)
        }
    }

    private fun loadScreen(intent: Intent) {
        val data = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        val objectScreen = intent.extras?.getSerializable("object_key") as? Screen
        // Nothing is shown unless both the data map and a Screen are present under their keys; a
        // missing or wrongly typed extra leaves the current content as it is.
        if (data != null && objectScreen != null) loadNextFragment(objectScreen, data)
    }

    /**
     * Walks the fragment tree depth first and dismisses every DialogFragment at each level,
     * including nested ones; dismissAllowingStateLoss lets this run even after state has been
     * saved.
     */
    private fun dismissAllDialogs(fragmentManager: FragmentManager) {
        val listFragments = fragmentManager.fragments
        if (listFragments.isEmpty()) {
            return
        }
        for (fragment in listFragments) {
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
            dismissAllDialogs(fragment.childFragmentManager)
        }
    }

    /**
     * Maps each known Screen subtype to its fragment built from the same data; an unrecognised
     * Screen yields null and leaves the UI untouched.
     */
    private fun loadNextFragment(objectScreen: Screen, data: HashMap<String, Any?>) {
        val nextFragment = when (objectScreen) {
            is RemoveCardDialog -> RemoveCardDialogFragment.newInstance(data)
            is SelectGratuityTypeDialog -> SelectGratuityTypeDialogFragment.newInstance(data)
            is InstructionsScreen -> InstructionsFragment.newInstance(data)
            is InputApprovalCodeDialog -> InputApprovalDialogFragment.newInstance(data)
            is ConfirmSelectGratuityDialog -> ConfirmSelectGratuityDialogFragment.newInstance(data)
            else -> null
        }
        nextFragment?.let { fragment ->
            supportFragmentManager.let {
                // Existing dialogs are closed before the replace, so the new fragment is not shown
                // alongside a stale one.
                dismissAllDialogs(it)
                it.beginTransaction().replace(R.id.dialogContainer, fragment).commit()
            }
        }
    }

    /**
     * Only ACTION_CLOSE_DIALOG is acted on, which finishes the activity; the filter registers no
     * other action.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ActivityIntentAction.ACTION_CLOSE_DIALOG -> finish()
            }
        }
    }

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(ActivityIntentAction.ACTION_CLOSE_DIALOG)
        }
        // Local registration means only broadcasts sent through LocalBroadcastManager in this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Sends the response under the caller's action, with the map under the same data_key that
     * loadScreen reads.
     */
    override fun onScreenRespond(data: HashMap<String, Any>, action: String) {
        val intent = Intent(action)
        intent.putExtra("data_key", data)
        LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
    }

    override fun getCustomKeyBoard(): CustomKeyboardView {
        // Throws a NullPointerException if the current layout has no keyboard view.
        return findViewById(R.id.keyBoardView)!!
    }

    /**
     * Left empty, so the back button cannot dismiss the dialog.
     */
    override fun onBackPressed() {

    }

    /**
     * Returning true consumes Home key events; every other key gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API level 22 is the window type switched to a keyguard dialog; other versions
        // keep their default type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG)
        }
    }

    /**
     * Unregisters before the superclass teardown, so the LocalBroadcastManager singleton keeps no
     * reference to this receiver after destruction.
     */
    override fun onDestroy() {
        unRegisterBroadcastReceiver()
        super.onDestroy()
    }
}
