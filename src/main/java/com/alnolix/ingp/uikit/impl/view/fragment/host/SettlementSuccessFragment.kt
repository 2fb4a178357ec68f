/*
 * Shows a fixed settlement-success message. onViewCreated finds tvSuccessMessage and fills it
 * through stringProvider with the settlement_successful key and resource. newInstance stores the
 * caller's map under "data_key" in the arguments, but this class does not read any of it itself.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.host

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SettlementSuccessScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

class SettlementSuccessFragment : BaseFragment() {

    private var tvSuccessMessage: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the layout lacks the view or stringProvider is null, the text is left as the layout
        // defines it.
        tvSuccessMessage = view.findViewById(R.id.tvSuccessMessage)
        tvSuccessMessage?.text =
            stringProvider?.getString("settlement_successful", R.string.settlement_successful)
    }

    override fun onProvideScreenId(): Screen {
        return SettlementSuccessScreen
    }

    companion object {
        /**
         * Same packing as the other host fragments, so callers can build every screen from one
         * map.
         */
        fun newInstance(data: HashMap<String, *>): SettlementSuccessFragment {
            val fragment = SettlementSuccessFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("data_key", data)
            }
            return fragment
        }
    }
}
