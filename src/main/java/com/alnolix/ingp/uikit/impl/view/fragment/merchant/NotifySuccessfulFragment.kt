/*
 * Shows a success notice after a merchant change or clear: newInstance stores the caller's map
 * under "data_key", and onViewCreated reads the message type from the data map, shows the matching
 * text and sets the header title. Every text is requested from stringProvider by key, with a local
 * string resource given alongside.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.NotifyMessageType
import com.alnolix.ingp.uikit.impl.NotifyMessageType.CHANGE_SUCCESSFUL
import com.alnolix.ingp.uikit.impl.NotifyMessageType.CLEAR_SUCCESSFUL
import com.alnolix.ingp.uikit.impl.type.NotifySuccessfulScreen
import com.alnolix.ingp.uikit.impl.type.NotifySuccessfulScreen.MESSAGE_TYPE
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

class NotifySuccessfulFragment : BaseFragment() {
    override fun onProvideScreenId(): Screen = NotifySuccessfulScreen

    companion object {
        /**
         * The map becomes a Serializable bundle entry, so its values must be serializable when the
         * arguments are saved.
         */
        fun newInstance(data: HashMap<String, *>): NotifySuccessfulFragment {
            val notifySuccessfulFragment = NotifySuccessfulFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            notifySuccessfulFragment.arguments = bundle
            return notifySuccessfulFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvNotifyMessage = view.findViewById<TextView>(R.id.tvClearSuccessfulMessage)
        // A missing entry or a value of another type makes the cast yield null, so the label keeps
        // its layout text.
        val notifyMessageType = data[MESSAGE_TYPE.value] as? NotifyMessageType
        notifyMessageType?.let {
            tvNotifyMessage?.text = getNotifyMessage(it)
        }
        // If stringProvider or its result is null, the header title is not updated.
        val notifyHeaderMessage = stringProvider?.getString("notify_header", R.string.notify_header)
        notifyHeaderMessage?.let {
            updateHeaderCenterTitle(it)
        }
    }

    private fun getNotifyMessage(notifyMessageType: NotifyMessageType): String {
        // With no else branch, every NotifyMessageType value needs a case here; a null
        // stringProvider yields an empty message.
        return when (notifyMessageType) {
            CLEAR_SUCCESSFUL ->
                stringProvider?.getString("clear_successful_message", R.string.clear_successful_message) ?: ""
            CHANGE_SUCCESSFUL ->
                stringProvider?.getString("change_successful_message", R.string.change_successful_message) ?: ""
        }
    }
}
