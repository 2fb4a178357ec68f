/*
 * Shows a progress screen during secure operations. Its title is derived from the SecureProgress
 * value in the data map, and it is null when that entry is absent or has another type. newInstance
 * stores the data map in the arguments Bundle under "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SecureProgress
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SecureProgressScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseProgressFragment

import java.util.HashMap

internal class SecureProgressFragment : BaseProgressFragment() {
    override fun getStringTitleMessage(): String? {
        return (data[SecureProgressScreen.PROGRESS.value] as? SecureProgress)?.let {
            toSecureProgressString(it)
        }
    }

    /**
     * VERIFY_PIN gets its own message. Every other SecureProgress value shares the process_default
     * text.
     */
    private fun toSecureProgressString(progress: SecureProgress): String? = when (progress) {
        SecureProgress.VERIFY_PIN -> stringProvider?.getString("verify_pin_text", R.string.verify_pin_text)
        else -> stringProvider?.getString("process_default", R.string.process_default)
    }

    override fun onProvideScreenId(): Screen = SecureProgressScreen

    companion object {
        fun newInstance(data: HashMap<String, *>) = SecureProgressFragment().apply {
            arguments = Bundle().also {
                it.putSerializable("data_key", data)
            }
        }
    }
}
