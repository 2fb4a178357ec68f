/*
 * Shows a success screen for a merchant action. It reads an optional message type from `data` and
 * sets the title for three known types. The confirmation image is set in every case. The screen id
 * it reports names the same MerchantSuccessScreen whose key it reads.
 */
package com.alnolix.seaf.uikit.view.fragments.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.impl.NotifyMessageType
import com.alnolix.seaf.uikit.type.screen.MerchantSuccessScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment

class MerchantSuccessFragment : BaseFragment() {
    companion object {
        /**
         * The map is stored under "data_key" as a Serializable, since HashMap implements
         * Serializable.
         */
        fun newInstance(data: HashMap<String, Any?>) = MerchantSuccessFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data_key", data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `!!` fails fast with an exception if the layout lacks this view.
        val imgContent: ImageView = view.findViewById(R.id.imageViewSuccessScreen)!!
        val tvTitle: TextView = view.findViewById(R.id.textViewSuccessScreenTitle)!!

        val messageType: NotifyMessageType? =
            if (data.containsKey(MerchantSuccessScreen.message_type.value)) {
                // The cast is non-nullable, so a present key holding null or another type throws.
                data[MerchantSuccessScreen.message_type.value] as NotifyMessageType
            } else {
                null
            }
        // A missing key or any other type leaves the layout's own title text.
        when (messageType) {
            NotifyMessageType.DOWNLOAD_SUCCESSFUL -> {
                tvTitle.text =
                    stringResources?.getString(R.string.merchant_working_key_download_success)
            }
            NotifyMessageType.MANUAL_REVERSAL_SUCCESSFUL -> {
                tvTitle.text =
                    stringResources?.getString(R.string.merchant_manual_reversal_success)
            }
            NotifyMessageType.CLEAR_REVERSAL_SUCCESSFUL -> {
                tvTitle.text =
                    stringResources?.getString(R.string.merchant_clear_reversal_success)
            }
            else -> {
            }
        }
        imgContent.setImageResource(R.drawable.ic_confirmation)
    }

    override fun onProvideScreenId(): Screen = MerchantSuccessScreen

}
