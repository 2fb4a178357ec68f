/*
 * Shows a wait screen whose title text depends on the MerchantProgress value in the screen data.
 * onViewCreated reads that value and maps it to a string through the private extension. It then
 * sets a fixed please-wait message and the header title. The screen binds no actions and takes no
 * input.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.MerchantProgress
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.MerchantProgressScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

/**
 * Class representing the merchant display of progress screen interface.
 */
class MerchantProgressFragment : BaseFragment() {

    override fun onProvideScreenId(): Screen {
        return MerchantProgressScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvProgressTitle = view.findViewById<TextView>(R.id.tvInformationMessage)!!

        val tvProgressMessage = view.findViewById<TextView>(R.id.tvMessageProcessDefault)!!

        // A missing progress value leaves the title text null.
        val progress = data.getData<MerchantProgress>(MerchantProgressScreen.PROGRESS)
        tvProgressTitle.text = progress?.toMerchantProgressString()

        tvProgressMessage.text = stringProvider?.getString("please_wait", R.string.please_wait)

        updateHeaderCenterTitle(stringProvider?.getString("progress_title", R.string.progress_title))
    }

    /**
     * Declared inside the fragment so it can use stringProvider; LOADING_VIEW_ALL gets its own
     * text and every other value falls back to the default process text, while a null
     * stringProvider yields null.
     */
    private fun MerchantProgress.toMerchantProgressString(): String? {
        return when (this) {
            MerchantProgress.LOADING_VIEW_ALL ->
                stringProvider?.getString("loading_view_all_text", R.string.loading_view_all_text)
            else -> stringProvider?.getString("process_default", R.string.process_default)
        }
    }

    companion object {
        fun newInstance(data: HashMap<String, *>): MerchantProgressFragment {
            val fragment = MerchantProgressFragment()

            // Bundle the fragment's initialization data
            val bundle = Bundle()
            // HashMap is Serializable, but its values must be serializable too for these arguments
            // to be saved.
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle

            return fragment
        }
    }
}
