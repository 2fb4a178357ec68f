/*
 * Shows a screen by launching an Activity that carries the screen and a data map as intent extras,
 * then suspends until a chosen action is reported back. Both show overloads first drain the shared
 * channel, stamp the current display mode into the data and start the activity. If the data lists
 * UI actions, they wait for onActionSelected to send a result map; otherwise they return an empty
 * map at once.
 */
package com.alnolix.ingp.uikit.impl.view.uihandler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import kotlinx.coroutines.channels.Channel

/**
 * UIHandler implementation to show screen with an Activity
 */
class ActivityUIHandler(private val context: Context, private val activity: Class<out Activity>,
                        private var displayMode: DisplayMode = DisplayMode.STANDARD): UIHandler() {

    /**
     * Created with default capacity, so it is unbuffered: a send and a receive must meet.
     */
    var channel = Channel<HashMap<String, Any?>>()

    override suspend fun show(
        screen: Screen,
        data: HashMap<String, Any?>
    ): HashMap<String, Any?> {

        // Drains queued results first, so the receive below only returns a selection made after
        // this screen was launched.
        while(!channel.isEmpty){
            channel.receive()
        }

        // Writes into the caller's own map, so the mode last given to setDisplayMode travels
        // inside the data extra.
        data[BaseScreen.DISPLAY_MODE.value] = displayMode

        val intent = Intent(context, activity)
        intent.putExtra("object_key", screen)
        intent.putExtra("data_key", data)
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

        // A missing key and a non-List value both count as no actions; for example, a String under
        // that key makes show return an empty map without waiting.
        val actionList: List<*> = if(data.containsKey(BaseScreen.UI_ACTION_LIST.value))
            data[BaseScreen.UI_ACTION_LIST.value] as? List<*> ?: emptyList<Any?>()
        else emptyList<Any?>()
        if(actionList.isEmpty()) return HashMap()
        // Suspends until onActionSelected sends; if nothing is sent, this call never returns.
        return channel.receive()
    }

    override suspend fun show(
        screen: Screen,
        data: HashMap<String, Any?>,
        binder: Binder
    ): HashMap<String, Any?> {

        while(!channel.isEmpty){
            channel.receive()
        }

        data[BaseScreen.DISPLAY_MODE.value] = displayMode

        val intent = Intent(context, activity)
        intent.putExtra("object_key", screen)
        intent.putExtra("data_key", data)
        // The binder travels inside a Bundle, added through Bundle.putBinder.
        val bundle = Bundle().apply { putBinder("binder_key", binder) }
        intent.putExtra("bundle_extra_key", bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

        val actionList: List<*> = if(data.containsKey(BaseScreen.UI_ACTION_LIST.value))
            data[BaseScreen.UI_ACTION_LIST.value] as? List<*> ?: emptyList<Any?>()
        else emptyList<Any?>()
        if(actionList.isEmpty()) return HashMap()
        return channel.receive()
    }

    /**
     * Sends the data of the selected UiAction to the waiting show call
     */
    suspend fun onActionSelected(data: HashMap<String, Any?>){
        // Because the channel is unbuffered, this suspends until a show call is waiting in
        // receive.
        channel.send(data)
    }

    /**
     * Set display mode
     */
    fun setDisplayMode(displayMode: DisplayMode){
        this.displayMode = displayMode
    }
}
