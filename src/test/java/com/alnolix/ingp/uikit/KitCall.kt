package com.alnolix.ingp.uikit

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs one kit call as the app does: the call starts the kit's activity and waits for the user's
 * action, which the test gives on the opened screen.
 */
class KitCall<T>(private val host: Activity, block: suspend () -> T) {

    private val deferred = CoroutineScope(Dispatchers.Unconfined).async { block() }

    /** Opens the activity the kit call started. */
    fun <A : Activity> screen(activityClass: Class<A>): A {
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Delivers the broadcasts on the main looper until the kit call returns its result. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun result(): T {
        val end = System.currentTimeMillis() + 10_000
        while (!deferred.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return deferred.getCompleted()
    }

    companion object {
        fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }
}
