/*
 * Shows a yes/no confirmation for clearing a batch or expired pre-auths, with the message chosen
 * by a MerchantConfirmationMessageType in the fragment's data map. onViewCreated picks the body
 * text and header title for that type, then labels the cancel and confirm buttons and binds them
 * to the CANCEL and OK actions from uiActionList. When the type is absent or the value has another
 * type, the body keeps its layout text and the header title is not updated, but the buttons are
 * still labelled and bound.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.MerchantConfirmationMessageType
import com.alnolix.ingp.uikit.impl.type.MerchantConfirmScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

internal class MerchantConfirmFragment : BaseFragment() {

    companion object {
        /**
         * The map goes into the arguments Bundle under "data_key" as a Serializable.
         */
        fun newInstance(data: HashMap<String, *>): MerchantConfirmFragment {
            val fragment = MerchantConfirmFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return MerchantConfirmScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a layout that lacks any of these three ids fail at once with a
        // NullPointerException.
        val tvClearBatchTitle = view.findViewById<TextView>(R.id.tvConfirmClearBatchTitle)!!
        val btnCancelClearBatch = view.findViewById<Button>(R.id.btnCancelClearBatch)!!
        val btnConfirmClearBatch = view.findViewById<Button>(R.id.btnConfirmClearBatch)!!

        // A missing key and a wrong value type both give null, which skips the text selection
        // below.
        val confirmationMsgType = if (data.containsKey(MerchantConfirmScreen.CONFIRMATION_MESSAGE.value)) {
            (data[MerchantConfirmScreen.CONFIRMATION_MESSAGE.value] as? MerchantConfirmationMessageType)
        } else {
            null
        }

        confirmationMsgType?.let {
            when (it) {
                // Both clear-batch variants share the clear_batch_title header and differ only in
                // the body message.
                MerchantConfirmationMessageType.CLEAR_BATCH_WITH_REVERSAL -> {
                    tvClearBatchTitle.text = stringProvider?.getString(
                        stringIdentifier = "clear_batch_confirm_with_reversal_message",
                        resourceId = R.string.clear_batch_confirm_with_reversal_message
                    )
                    updateHeaderCenterTitle(
                        stringProvider?.getString(
                            stringIdentifier = "clear_batch_title",
                            resourceId = R.string.clear_batch_title
                        )
                    )
                }

                MerchantConfirmationMessageType.CLEAR_BATCH_NO_REVERSAL -> {
                    tvClearBatchTitle.text = stringProvider?.getString(
                        stringIdentifier = "clear_batch_confirm_no_reversal_message",
                        resourceId = R.string.clear_batch_confirm_no_reversal_message
                    )
                    updateHeaderCenterTitle(
                        stringProvider?.getString(
                            stringIdentifier = "clear_batch_title",
                            resourceId = R.string.clear_batch_title
                        )
                    )
                }

                MerchantConfirmationMessageType.CLEAR_EXPIRED_PRE_AUTH -> {
                    tvClearBatchTitle.text = stringProvider?.getString(
                        stringIdentifier = "confirm_clear_expired_pre_auth",
                        resourceId = R.string.confirm_clear_expired_pre_auth
                    )
                    updateHeaderCenterTitle(
                        stringProvider?.getString(
                            stringIdentifier = "clear_expired_pre_auth_title",
                            resourceId = R.string.clear_pre_auth_title
                        )
                    )
                }

                else -> {}
            }
        }


        // Button labels are set whatever the message type; the string identifiers differ from the
        // fallback resource names.
        btnCancelClearBatch.text = stringProvider?.getString(
            stringIdentifier = "confirm_clear_batch_button_no_text",
            resourceId = R.string.cancel_button_text
        )

        btnConfirmClearBatch.text = stringProvider?.getString(
            stringIdentifier = "confirm_clear_batch_button_yes_text",
            resourceId = R.string.confirm_button_text
        )

        // OK binds to confirm and CANCEL to cancel; other actions in the list are ignored, and an
        // action absent from the list leaves its button unbound.
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.OK -> setupUiAction(btnConfirmClearBatch, uiAction)
                UiAction.CANCEL -> setupUiAction(btnCancelClearBatch, uiAction)
                else -> {}
            }
        }

    }
}
