package com.alnolix.seaf.uikit.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seaf.uikit.type.screen.BaseScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel

/**
 * Handler for the UI interaction
 * This handler starts the given [Activity] for each screen to show and waits for its answer
 * The handler should be declared as followed in any UI app for any screen to show :
 * ```
 * uihHandler = UIHandler(baseContext,MainActivity::class.java as Class<out Activity>)
 * ```
 *
 * and the call of a screen in the UI app, will be :
 * ```
 * uihHandler?.show(PinPadEntryScreen(), data, binder)
 * ```
 */
class UIHandler(private var context: Context,
                private var activity: Class<out Activity>,
                private var displayMode: DisplayMode = DisplayMode.STANDARD) {
    /**
     * Unbuffered channel, so each onActionSelected call stays suspended until a show call receives
     * its map.
     */
    private val channel = Channel<HashMap<String, Any?>>()

    /**
     * Member function that should be called on any action returned by the background app after a UI instruction.
     * @param data [HashMap]<[String], [Any]>
     */
    suspend fun onActionSelected(data: HashMap<String, Any?>) {
        // Suspends until a waiting show receives this map; if none is waiting, the next show
        // drains and drops it.
        channel.send(data)
    }

    /**
     * Member function to show a [Screen] in the UI interface
     * @param screen [Screen]
     * @param data [HashMap]<[String], [Any]>
     * @return [HashMap]<[String], [Any]>
     */
    @ExperimentalCoroutinesApi
    suspend fun show(screen: Screen, data: HashMap<String, Any?>): HashMap<String, Any?> {
        // Clear channel (in case the user has used the back button, a message may still be in the channel)
        while (!channel.isEmpty) { channel.receive() }

        // Add DisplayMode into data to pass to Activity
        data[BaseScreen.displayMode.value] = displayMode
        // Create the intent
        val intent = Intent(context, activity)
        // Put the data into the Intent
        intent.putExtra("object_key", screen)
        intent.putExtra("data_key", data)
        // The context may not be an Activity, and starting an Activity from such a context
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Start the Activity
        context.startActivity(intent)
        // Wait for an action if there is any UI Action that should receive a response from activity
        val listUIActionResult = data[BaseScreen.listUiAction.value] as? List<*> ?: emptyList<Any>()
        // No list under listUiAction, a non-List value or an empty list all return at once without
        // waiting; a result sent later is dropped by the next show.
        if (listUIActionResult.isEmpty()) {
            return hashMapOf<String, Any?>()
        }
        // Suspends with no timeout until onActionSelected delivers a map.
        return channel.receive()
    }

    /**
     * Member function to show a [Screen] in the UI interface
     * @param screen [Screen]
     * @param data [HashMap]<[String], [Any]>
     * @param binder [Binder]
     * @return [HashMap]<[String], [Any]>
     */
    @ExperimentalCoroutinesApi
    suspend fun show(screen: Screen, data: HashMap<String, Any?>, binder: Binder): HashMap<String, Any?> {
        // Clear channel (in case the user has used the back button, a message may still be in the channel)
        while (!channel.isEmpty) {
            channel.receive()
        }

        // Add DisplayMode into data to pass to Activity
        data[BaseScreen.displayMode.value] = displayMode
        // Create the intent
        val intent = Intent(context, activity)
        // Put the data into the Intent
        intent.putExtra("object_key", screen)
        intent.putExtra("data_key", data)
        // Put the binder into the Intent
        val bundle = Bundle().apply { putBinder("binder_key", binder) }
        // Intent has no extra setter for a Binder, so it travels inside a nested Bundle.
        intent.putExtra("bundle_extra_key", bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Start the Activity
        context.startActivity(intent)
        // Wait for an action if there is any UI Action that should receive a response from activity
        val listUIActionResult = data[BaseScreen.listUiAction.value] as? List<*> ?: emptyList<Any>()
        if (listUIActionResult.isEmpty()) {
            return hashMapOf<String, Any?>()
        }
        // Suspends with no timeout, as in the overload without a binder.
        return channel.receive()
    }

    /**
     * Changes the [DisplayMode] passed to the next shown screens
     * @param displayMode [DisplayMode]
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        // Affects only later show calls, because each call copies the mode into its data.
        this.displayMode = displayMode
    }
}
