/*
 * Base for dialog screens that takes its screen data from the "data_key" argument, builds a string
 * provider from the passed language provider, and inflates a layout chosen by the screen type.
 * Once the view exists, it locks the HOME key. It starts a one-second countdown when a nonzero
 * TIMEOUT_MILLIS Long is given. It reports results to a hosting ScreenResponseCallBack activity
 * under the dialog action string. A handler on the creating thread drives the countdown;
 * initTimeOut keeps the full length for restarts, and currentTimeOut holds the time left. A
 * touch-down restarts the countdown from the full length, and pausing or destroying the view
 * removes pending ticks.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.base

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.ConfirmSelectGratuityDialog
import com.alnolix.ingp.uikit.impl.type.InputApprovalCodeDialog
import com.alnolix.ingp.uikit.impl.type.InstructionsScreen
import com.alnolix.ingp.uikit.impl.type.RemoveCardDialog
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectGratuityTypeDialog
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.custom.hideKeyboard
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider
import com.alnolix.ingp.uikit.impl.view.utils.HomeKeyLocker

abstract class BaseDialogFragment : DialogFragment(), View.OnTouchListener {

    /**
     * Contain Data of Dialog Fragment, received from the arguments bundle
     */
    protected val data: HashMap<String, Any> = HashMap<String, Any>()
    /**
     * Built in onCreateView, and stays null if the fragment has no context at that point, so
     * subclasses read it with safe calls.
     */
    var stringProvider: StringProvider? = null

    /**
     * Set by startTimeoutCountDown and nulled by reset and cancel; the ticks are stopped by
     * removing the handler's callbacks, not by this field.
     */
    private var mRunnable: Runnable? = null
    /**
     * Full timeout in milliseconds, where 0 means none; a restart after a touch begins again from
     * this value, not from the time left.
     */
    private var initTimeOut: Long = NO_TIMEOUT_VALUE
    private var currentTimeOut: Long = NO_TIMEOUT_VALUE
    /**
     * Handler() with no looper binds to the looper of the thread that creates the fragment, so
     * ticks and the TIMEOUT result run on that thread.
     */
    private val scheduleTimeoutHandle: Handler = Handler()
    private val homeKeyLocker = HomeKeyLocker()
    /**
     * Actions the screen supports, copied from UI_ACTION_LIST in onViewCreated.
     */
    protected val uiActionList: MutableList<UiAction> = mutableListOf()
    /**
     * Shared map for results sent by subclasses and for UI_CREATED; the TIMEOUT result is sent in
     * a new map instead.
     */
    protected val returnData: HashMap<String, Any> = HashMap<String, Any>()

    abstract fun onProvideScreenId(): Screen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Replaces data only when the argument converts to a non-null map; otherwise data keeps
        // what it held.
        arguments?.let { bundle ->
            bundle.getSerializable("data_key")?.let { dataFromBundle ->
                val dataReceived = dataFromBundle.convertToHashMap()
                if (dataReceived != null) {
                    data.clear()
                    @Suppress("UNCHECKED_CAST")
                    data.putAll(dataReceived as Map<String, Any>)
                }
            }
        }
        // When the LANGUAGE_PROVIDER entry is missing or is not a LanguageProvider, strings fall
        // back to a provider built with Language("en", "US").
        context?.let { contextIt ->
            stringProvider = StringProvider(
                contextIt,
                (data[BaseScreen.LANGUAGE_PROVIDER.value] as? LanguageProvider)
                    ?: LanguageProvider(null, Language("en", "US"))
            )
        }
        // Screens that getLayout does not map fall back to DialogFragment's own onCreateView.
        val layoutId = getLayout(onProvideScreenId())
        return if (layoutId != null) inflater.inflate(layoutId, container, false) else super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The overlay keeps the HOME key from leaving the dialog until onDestroyView unlocks it.
        activity?.let { homeKeyLocker.lock(it) }
        // Only a Long counts, so a missing key or a value of another type leaves the dialog
        // without a countdown. Example: 5000L sets initTimeOut to 5000, the reset reports 5 to
        // onCountDownTimerChanged, and the first tick comes one second later.
        val timeout = data[BaseScreen.TIMEOUT_MILLIS.value] as? Long
        timeout?.let {
            if (it != NO_TIMEOUT_VALUE) {
                initTimeOut = it
                currentTimeOut = initTimeOut
                resetTimeoutCountDown()
                startTimeoutCountDown(initTimeOut)
            }
        }
        val supportedActions = data[BaseScreen.UI_ACTION_LIST.value] as? List<UiAction> ?: emptyList()
        uiActionList.addAll(supportedActions)

        // UI_CREATED is sent at once only when the timeout key holds 0L; a dialog with no timeout
        // key, or with a running countdown, never sends it from here.
        if (uiActionList.contains(UiAction.UI_CREATED) && timeout != null && timeout == NO_TIMEOUT_VALUE) {
            returnData[BaseScreen.SELECTED_UI_ACTION.value] = UiAction.UI_CREATED
            returnScreenWithInvokedAction(returnData)
        }
    }

    /**
     * Delivers only if the activity implements ScreenResponseCallBack, otherwise the result is
     * dropped; the action string marks the result as coming from a dialog.
     */
    protected fun returnScreenWithInvokedAction(data: HashMap<String, Any>) {
        val activity = getActivity()
        if (activity is ScreenResponseCallBack) {
            activity.onScreenRespond(
                data,
                "com.alnolix.ingp.ui.view.ACTION_DIALOG_SCREEN_ACTION"
            )
        }
    }

    /**
     * Hides the keyboard of the focused view, then drops any pending tick. Nothing in this class
     * posts it again on resume, so the countdown stays stopped until a touch-down restarts it from
     * the full length.
     */
    override fun onPause() {
        activity?.let { activityIt ->
            activityIt.currentFocus?.let { focus ->
                focus.hideKeyboard()
            }
        }
        super.onPause()
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    }

    /**
     * Subclasses return false to leave the handler alone in onDestroyView; onPause, which runs
     * earlier, still removes pending ticks.
     */
    protected open fun isEnableTimeout(): Boolean {
        return true
    }

    override fun onDestroyView() {
        if (isEnableTimeout()) {
            cancelAllTimeoutCountDown()
        }
        homeKeyLocker.unlock()
        super.onDestroyView()
    }

    /**
     * Each tick posts the next one before doing its work, and the time left is clamped at 0. For
     * 3000 ms the hook gets 2, 1 and 0. The tick that reaches 0 removes the next tick, calls
     * onTimeOutScreen and sends TIMEOUT in a fresh map.
     */
    private fun startTimeoutCountDown(timeout: Long) {
        currentTimeOut = timeout
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = object : Runnable {
            override fun run() {
                scheduleTimeoutHandle.postDelayed(mRunnable!!, MILLI_SECOND)
                currentTimeOut = maxOf(0L, currentTimeOut - MILLI_SECOND)
                if (currentTimeOut >= 0L) {
                    onCountDownTimerChanged(toSeconds(currentTimeOut))
                }
                if (currentTimeOut == 0L) {
                    scheduleTimeoutHandle.removeCallbacksAndMessages(null)
                    onTimeOutScreen()
                    val returnData = HashMap<String, Any>() // Create new return data
                    returnData[BaseScreen.SELECTED_UI_ACTION.value] =
                        UiAction.TIMEOUT
                    returnScreenWithInvokedAction(returnData)
                }
            }
        }
        scheduleTimeoutHandle.postDelayed(mRunnable!!, MILLI_SECOND)
    }

    /**
     * Called once when the countdown reaches 0, before TIMEOUT is sent.
     */
    open fun onTimeOutScreen() {}

    /**
     * Receives the whole seconds left, rounded up, on each reset and each tick.
     */
    open fun onCountDownTimerChanged(timer: Int) {}

    /**
     * Only ACTION_DOWN restarts the countdown; returning false leaves the event unconsumed by this
     * listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.performClick()
        if (event?.action == MotionEvent.ACTION_DOWN)
            handleActionDown(v)
        return false
    }

    open fun handleActionDown(v: View?) {
        if (isEnableTimeoutReset()) {
            resetTimeoutCountDown()
            startTimeoutCountDown(initTimeOut)
        }
    }

    /**
     * Subclasses return false to keep a touch from restarting the countdown.
     */
    protected open fun isEnableTimeoutReset(): Boolean {
        return true
    }

    /**
     * Stops the ticks and reports the full length, so the display jumps back before
     * startTimeoutCountDown posts the first tick.
     */
    private fun resetTimeoutCountDown() {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = null
        currentTimeOut = initTimeOut
        val seconds = toSeconds(currentTimeOut)
        onCountDownTimerChanged(seconds)
    }

    private fun cancelAllTimeoutCountDown() {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = null
    }

    /**
     * Rounds up: 1500 ms gives 2, 1000 gives 1, and 0 gives 0.
     */
    private fun toSeconds(timeout: Long): Int {
        return (Math.ceil((timeout.toFloat() / MILLI_SECOND).toDouble())).toInt()
    }

    /**
     * Only these dialog screen types have a layout; any other screen returns null.
     */
    private fun getLayout(screen: Screen) = when (screen) {
        is RemoveCardDialog -> R.layout.ui_kit_common_impl_remove_card_dialog_fragment
        is SelectGratuityTypeDialog -> R.layout.ui_kit_common_impl_select_gratuity_type_dialog_fragment
        is InstructionsScreen -> R.layout.ui_kit_common_impl_instructions_fragment
        is InputApprovalCodeDialog -> R.layout.ui_kit_common_impl_input_approval_dialog_fragment
        is ConfirmSelectGratuityDialog -> R.layout.ui_kit_common_impl_confirm_select_gratuity_dialog_fragment
        else -> null
    }

    companion object {
        /**
         * Zero means no timeout, both as the starting value and as the TIMEOUT_MILLIS value that
         * lets UI_CREATED be sent.
         */
        private const val NO_TIMEOUT_VALUE = 0L
        private const val MILLI_SECOND = 1000L
    }
}
