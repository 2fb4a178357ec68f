/*
 * Tracks whether the LauncherActivity amount entry screen is in the foreground by listening to the
 * lifecycle of every activity, which onCreate registers once. A resume of LauncherActivity sets
 * appState to RUNNING and calls onAmountEntryScreenVisible with true. Its stop sets appState to
 * PAUSE or NOT_RUNNING and calls the listener with false. A resume of any other activity only
 * updates isShowUiActivity, which that stop then reads; the other callbacks just log.
 */
package com.alnolix

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.seaf.uikit.view.LauncherActivity

/**
 * SEAF applications class, user to notify amount entry screen resume or pause is called
 */
class SeafApplication: Application(), Application.ActivityLifecycleCallbacks {

    /**
     * True only when the last resumed activity was neither LauncherActivity nor MainActivity.
     */
    private var isShowUiActivity = false
    /**
     * Starts as a no-op so the callbacks can call it before a listener is assigned.
     */
    var onAmountEntryScreenVisible: (Boolean, LauncherActivity) -> Unit = { _, _ -> }
    var appState = SettleReminder.AppState.NOT_RUNNING
    override fun onCreate() {
        super.onCreate()

        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.d("onActivityPaused = ${activity::class.java.name} $activity")

    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.d("onActivityStarted = ${activity::class.java.name} $activity")

    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.d("onActivityDestroyed = ${activity::class.java.name} $activity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LogUtils.d("onActivitySaveInstanceState = ${activity::class.java.name} $activity")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.d("onActivityStopped = ${activity::class.java.name} $activity")

        when(activity) {
            is LauncherActivity -> {
                // Android resumes the next activity before it stops the previous one. If another
                // UI activity covered the launcher, the flag is already true and the state becomes
                // PAUSE; going home leaves it false, which gives NOT_RUNNING.
                appState = if(isShowUiActivity)
                    SettleReminder.AppState.PAUSE else SettleReminder.AppState.NOT_RUNNING

                onAmountEntryScreenVisible(false, activity)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.d("onActivityResumed = ${activity::class.java.name} $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.d("onActivityResumed = ${activity::class.java.name} $activity")

        isShowUiActivity = when(activity) {
            is LauncherActivity -> {
                appState = SettleReminder.AppState.RUNNING
                onAmountEntryScreenVisible(true, activity)
                false
            }
            is MainActivity -> {
                false
            }
            else -> {
                true
            }
        }
    }


}
