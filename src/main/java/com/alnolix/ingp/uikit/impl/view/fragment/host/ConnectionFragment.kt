/*
 * newInstance puts the given map in the arguments under "data_key". Once the view exists, the
 * status read from data under ConnectionScreen.CONNECTION_STATUS picks the title text, while the
 * message text is the same for every status. Each text is requested from stringProvider with a
 * StringResources key and a string resource id.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.host

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.ConnectionStatus
import com.alnolix.ingp.uikit.impl.type.ConnectionScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.locale.StringResources
import java.util.HashMap

/**
 * Shows the state of the host connection (connecting, connected, sending, receiving).
 */
class ConnectionFragment : BaseFragment() {

    companion object {
        fun newInstance(data: HashMap<String, *>): ConnectionFragment {
            return ConnectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must hold both views; a missing one throws here.
        val tvTitle = view.findViewById<TextView>(R.id.tvConnectionTitle)!!
        val tvMessage = view.findViewById<TextView>(R.id.tvConnectionMessage)!!
        // stringProvider may be null, which leaves the text null and the view empty.
        tvMessage.text = stringProvider?.getString(StringResources.TEXT_CONNECTION_MESSAGE, R.string.text_connection_message)

        tvTitle.text = when (data.getData<ConnectionStatus>(ConnectionScreen.CONNECTION_STATUS)) {
            ConnectionStatus.CONNECTING ->
                stringProvider?.getString(StringResources.TEXT_CONNECTION_CONNECTING, R.string.text_connection_connecting)
            ConnectionStatus.CONNECTED ->
                stringProvider?.getString(StringResources.TEXT_CONNECTION_CONNECTED, R.string.text_connection_connected)
            ConnectionStatus.SENDING ->
                stringProvider?.getString(StringResources.TEXT_CONNECTION_SENDING, R.string.text_connection_sending)
            ConnectionStatus.RECEIVING ->
                stringProvider?.getString(StringResources.TEXT_CONNECTION_RECEIVING, R.string.text_connection_receiving)
            // A missing status gives an empty title.
            null -> ""
        }
    }

    /**
     * Identifies this fragment as the connection screen.
     */
    override fun onProvideScreenId(): Screen = ConnectionScreen
}
