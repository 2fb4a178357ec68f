/*
 * Shows the card-removal dialog. After the base class sets up the view, the message text is looked
 * up by string key and resource id. newInstance puts the given map in the fragment arguments under
 * "data_key".
 */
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

        // The !! throws if the inflated layout has no tvRemoveCardMessage view.
        val tvRemoveCardMessage = view.findViewById<TextView>(R.id.tvRemoveCardMessage)!!
        // If stringProvider returns null, the safe call yields null and the message text is
        // left empty.
        tvRemoveCardMessage.text = stringProvider?.getString(
            stringIdentifier = "remove_card_dialog_message_text",
            resourceId = R.string.remove_card_dialog_message_text
        )
    }

    override fun onProvideScreenId(): Screen {
        return RemoveCardDialog
    }

    companion object {
        fun newInstance(data: HashMap<String, *>) =
            RemoveCardDialogFragment().apply {
                arguments = Bundle().apply {
                    // The values in the map must be serializable too, or saving the bundle fails.
                    putSerializable("data_key", data)
                }
            }
    }
}
