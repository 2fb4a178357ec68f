/*
 * Base dialog fragment that loads an argument map, builds string resources for the configured
 * language, inflates the layout for the subclass's screen and runs an optional per-second timeout
 * countdown. onCreateView fills data, and onViewCreated reads the timeout and action list from it,
 * so the two must run in that order. A touch-down restarts the countdown from initTimeOut. When
 * the countdown reaches zero it calls onTimeOutScreen and sends a TIMEOUT action to the host
 * activity, but only if that activity implements ScreenResponseCallBack. Pending ticks are dropped
 * in onPause and onDestroyView.
 */
package com.alnolix.seaf.uikit.view.fragments.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.BaseScreen
import com.alnolix.seaf.uikit.type.screen.InstructionsScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.utils.HomeKeyLocker
import java.util.Locale
import kotlin.math.ceil

/**
 * Touch resets reach handleActionDown only where a subclass registers this fragment as a view's
 * OnTouchListener.
 */
abstract class BaseDialogFragment : DialogFragment(), View.OnTouchListener {
    /**
     * Holds the tick so that the tick can post itself again through this reference.
     */
    private var mRunnable: Runnable? = null
    protected var stringResources: Resources? = null
    var uiKitConfig: UiKitConfig? = null
    protected val data: HashMap<String, Any?> = HashMap()
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so ticks
     * run on that thread.
     */
    private val scheduleTimeoutHandle = Handler()
    /**
     * Stays 0 unless a nonzero timeout is supplied, and 0 blocks touch-driven restarts.
     */
    private var initTimeOut: Long = 0

    // Remaining time before the timeout is reached
    private var currentTimeOut: Long = 0

    private val homeKeyLocker = HomeKeyLocker()

    abstract fun onProvideScreenId(): Screen

    /**
     * Send action invoke to interested
     */
    protected val uiActionList: MutableList<UiAction> = mutableListOf()
    protected val returnData = hashMapOf<String, Any?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // get arguments
        arguments?.getSerializable("data_key")
            ?.convertToHashMap()
            ?.let {
                // Clearing first means the map holds only the latest arguments' keys; if the
                // arguments are absent, the old contents stay.
                data.clear()
                data.putAll(it)
            }
        context?.let {
            applyUiKitConfig(it)
        }

        // Screens without a dedicated layout fall back to the superclass view.
        val layoutId = getLayout(onProvideScreenId())
        return if (layoutId != null) {
            inflater.inflate(layoutId, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    private fun applyUiKitConfig(context: Context) {
        // If the key is present, its value must be a non-null UiKitConfig, because the cast
        // rejects anything else.
        uiKitConfig = if(data.containsKey(BaseScreen.uiKitConfig.value)) {
            data[BaseScreen.uiKitConfig.value] as UiKitConfig
        } else {
            // its not mandatory
            null
        }
        // Without a config, a default LanguageProvider supplies the language.
        val languageProvider: LanguageProvider = uiKitConfig?.languageProvider
            ?: LanguageProvider()
        stringResources = getStringResources(context, languageProvider.language)
    }
    private fun getStringResources(context: Context, language: Language): Resources {
        // The configuration is copied so that setting the locale leaves the context's own
        // configuration untouched.
        val conf: Configuration = Configuration(context.resources.configuration)
        conf.setLocale(Locale(language.lang, language.country))
        return context.createConfigurationContext(conf).resources
    }

    /**
     * get provided timeOut to config count down timer
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeOut: Long? = if(data.containsKey(BaseScreen.timeoutMillis.value))
            data[BaseScreen.timeoutMillis.value] as Long else null
        if (timeOut != null) {
            // A timeout of 0 means no countdown. A negative timeout still starts one, and its
            // first tick finds the value at or below 0 and times out after one second.
            if (timeOut != NO_TIMEOUT_VALUE) {
                initTimeOut = timeOut
                currentTimeOut = timeOut
                // The reset reports the starting seconds to the subclass before the first tick is
                // posted.
                resetTimeoutCountDown()
                startTimeoutCountDown(initTimeOut)
            }
        }

        // SET arguments value
        uiActionList.clear()
        uiActionList.addAll(
            if(data.containsKey(BaseScreen.listUiAction.value))
                (data[BaseScreen.listUiAction.value] as? List<UiAction>) ?: emptyList()
            else emptyList())
        // UI_CREATED is reported at once only when the timeout is explicitly 0; a missing timeout
        // (null) does not trigger it.
        if(uiActionList.contains(UiAction.UI_CREATED) && timeOut == NO_TIMEOUT_VALUE)
        {
            returnData[BaseScreen.selectedUiAction.value] = UiAction.UI_CREATED
            returnScreenWithInvokedAction(returnData)
        }

    }

    /**
     * return data and action
     */
    protected fun returnScreenWithInvokedAction(data: HashMap<String, Any?>){
        // If the activity does not implement the callback, the data is silently discarded.
        if (activity is ScreenResponseCallBack) {
            (activity as ScreenResponseCallBack).onScreenRespond(
                data,
                "com.alnolix.seaf.uikit.view.ACTION_DIALOG_SCREEN_ACTION"
            )
        }
    }

    override fun onPause() {
        activity?.let {
            it.currentFocus?.let { view ->
                view.hideKeyboard()
            }
        }

        super.onPause()
        // Nothing here reposts the tick on resume; only a later ACTION_DOWN restarts the
        // countdown.
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    }

    protected open fun isEnableTimeout(): Boolean = true

    override fun onDestroyView() {
        if (isEnableTimeout()) {
            cancelAllTimeoutCountDown()
        }
        homeKeyLocker.unlock()
        super.onDestroyView()
    }

    //region ==================== Timer Callback  ====================

    open fun onCountDownTimerChanged(timer: Int) {
        // Nothing to do
    }

    open fun onTimeOutScreen() {
        // Nothing to do
    }

    /**
     * Timeout configuration
     *
     * @param timeout
     */
    private fun startTimeoutCountDown(timeout: Long) {
        currentTimeOut = timeout

        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = Runnable {
            // The tick reposts itself before doing its work. For 3000 ms, ticks report 2, 1 and 0,
            // then time out at 0, and the removal on the next step cancels the repost. For 2500
            // ms, they report 2 and 1, then reach -500, which is not reported and times out.
            mRunnable?.let { scheduleTimeoutHandle.postDelayed(it, MILLI_SECOND) }
            currentTimeOut -= MILLI_SECOND
            if (currentTimeOut >= 0) {
                onCountDownTimerChanged(currentTimeOut.toSeconds())
            }
            if (currentTimeOut <= NO_TIMEOUT_VALUE) {
                scheduleTimeoutHandle.removeCallbacksAndMessages(null)
                onTimeOutScreen()
                val returnData = hashMapOf<String, Any?>()
                returnData[BaseScreen.selectedUiAction.value] = UiAction.TIMEOUT
                returnScreenWithInvokedAction(returnData)
            }
        }
        mRunnable?.let { scheduleTimeoutHandle.postDelayed(it, MILLI_SECOND) }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false afterwards lets the view go on handling the event.
        v?.performClick()
        val action = event?.action

        when (action) {
            MotionEvent.ACTION_DOWN -> handleActionDown(v)
        }

        return false
    }

    open fun handleActionDown(v: View?) {
        // A restart always begins from the full initial timeout, not from the time remaining.
        if (isEnableTimeoutReset() && initTimeOut != NO_TIMEOUT_VALUE) {
            resetTimeoutCountDown()
            startTimeoutCountDown(initTimeOut)
        }
    }

    protected open fun isEnableTimeoutReset(): Boolean = true

    private fun resetTimeoutCountDown() {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = null
        currentTimeOut = initTimeOut
        onCountDownTimerChanged(currentTimeOut.toSeconds())
    }

    private fun cancelAllTimeoutCountDown() {
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
        mRunnable = null
    }

    /**
     * Rounds up, so 1500 ms gives 2 and 0 ms gives 0.
     */
    private fun Long.toSeconds() = ceil(this / 1000f).toInt()

    //endregion

    /**
     * Provides the layout matching the given screen
     * @param screen
     * @return the layout resource, or null when the screen has no dedicated layout
     */
    @LayoutRes
    private fun getLayout(screen: Screen): Int? {
        // Only InstructionsScreen has a dedicated layout; other screens get null.
        return when (screen) {
            is InstructionsScreen -> R.layout.ui_kit_common_impl_instructions_fragment
            else -> null
        }

    }

    companion object {
        private const val MILLI_SECOND: Long = 1000
        private const val NO_TIMEOUT_VALUE: Long = 0
    }
}
