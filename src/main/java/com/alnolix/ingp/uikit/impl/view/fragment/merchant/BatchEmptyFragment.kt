/*
 * Shows a warning screen for an empty batch. It has a message, a confirm button and a header
 * title, all texts fetched from `stringProvider` by key and resource id. The confirm button is
 * bound to `UiAction.OK`.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.MerchantBatchEmptyScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

class BatchEmptyFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTitle = view.findViewById<TextView?>(R.id.textViewWarningScreenTitle)
        // The `!!` throws if the layout lacks the button; the title, by contrast, is optional.
        val btnConfirm = view.findViewById<Button>(R.id.buttonWarningScreenConfirm)!!
        tvTitle?.text = stringProvider?.getString("merchant_empty_batch_message", R.string.merchant_empty_batch_message)
        btnConfirm?.text =  stringProvider?.getString("text_confirm", R.string.text_confirm)
        updateHeaderCenterTitle(stringProvider?.getString("waring_header_text", R.string.warning_header_text))
        // `OK` is attached whether or not `uiActionList` contains it, unlike the other screens
        // here, which check the list.
        setupUiAction(btnConfirm, UiAction.OK)

    }

    override fun onProvideScreenId(): Screen = MerchantBatchEmptyScreen
     companion object {
        /**
         * Stores the map as a Serializable under "data_key" in the arguments Bundle.
         */
        fun newInstance(data: HashMap<String, *>): BatchEmptyFragment {
            val fragment = BatchEmptyFragment()

            val bundle = Bundle()
            bundle.putSerializable("data_key", data)

            fragment.arguments = bundle

            return fragment
        }
    }
}
