/*
 * Shows a logon success screen: a confirmation icon, a localized header and message, and a host
 * name from the screen data on its own line when one is present. newInstance puts the input map
 * into the arguments bundle. After the views are looked up, onViewCreated reads the host name
 * through the inherited data property.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.LogonSuccessScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

import java.util.HashMap

class LogonSuccessFragment : BaseFragment() {

    private var centerIcon: ImageView? = null
    private var tvMessageSuccess: TextView? = null

    companion object {
        fun newInstance(data: HashMap<String, *>): LogonSuccessFragment {
            return LogonSuccessFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvMessageSuccess = view.findViewById(R.id.tvSuccessTitle)

        centerIcon = view.findViewById(R.id.icon_center)
        centerIcon?.setImageResource(R.drawable.ic_confirmation)

        headerCustomView?.tvTitleCenter?.text = stringProvider?.getString("logon", R.string.logon)
        tvMessageSuccess?.text = stringProvider?.getString(
            "message_inject_key_successfully",
            R.string.message_inject_key_successfully
        )

        // Only a non-null host name is used; a host H adds a second line reading "(H)" under the
        // success message.
        data.getData(LogonSuccessScreen.HOST_NAME)?.let {
            tvMessageSuccess?.append("\n($it)")
        }
    }

    override fun onProvideScreenId(): Screen = LogonSuccessScreen
}
