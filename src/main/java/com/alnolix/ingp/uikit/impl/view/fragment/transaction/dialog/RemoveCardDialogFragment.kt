package com.alnolix.ingp.uikit.impl.view.fragment.transaction.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.RemoveCardDialog
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseDialogFragment

internal class RemoveCardDialogFragment: BaseDialogFragment() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val tvRemoveCardMessage = view.findViewById<TextView>(R.id.tvRemoveCardMessage)
        // If getStringProvider() returns null, the safe call yields null and the message text is
        // left empty.
        tvRemoveCardMessage.text = getStringProvider()?.getString(
            key = "remove_card_dialog_message_text",
            resId = R.string.remove_card_dialog_message_text
        )
    }

    override fun onProvideScreenId(): Screen {
        return RemoveCardDialog
    }

    companion object {
        /**
         * HashMap is Serializable, so the map can go into the Bundle, but its values must be
         * Serializable too or writing the arguments fails.
         */
        fun newInstance(data: HashMap<String, Any?>) =
            RemoveCardDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
    }
}
