/*
 * Shows the secure-flow error screen. Its title comes from the SecureErrorCode in the data map,
 * which is turned into localized text through stringProvider. If the code is missing, or the entry
 * is not a SecureErrorCode, the title is null. newInstance stores the data map in the arguments
 * Bundle under "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SecureErrorCode
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SecureErrorScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseErrorFragment

import java.util.HashMap

internal class SecureErrorFragment : BaseErrorFragment() {
    override fun getStringTitleMessage(): String? {
        return (data[SecureErrorScreen.SECURE_ERROR_CODE.value] as? SecureErrorCode)?.let {
            secureResponseCodeToStringResource(it)
        }
    }

    override fun onProvideScreenId(): Screen = SecureErrorScreen

    /**
     * Only the PIN try limit and PIN pad malfunction codes get their own text. Every other code
     * falls back to the unknown_error string.
     */
    private fun secureResponseCodeToStringResource(responseCode: SecureErrorCode): String? = when (responseCode) {
        SecureErrorCode.PIN_TRY_LIMIT_EXCEEDED -> stringProvider?.getString("pin_try_limit_exceeded", R.string.pin_try_limit_exceeded)
        SecureErrorCode.PIN_PAD_MALFUNCTIONED -> stringProvider?.getString("pin_pad_malfunctioned", R.string.pin_pad_malfunctioned)
        else -> stringProvider?.getString("unknown_error", R.string.unknown_error)
    }

    companion object {
        fun newInstance(data: HashMap<String, *>) = SecureErrorFragment().apply {
            arguments = Bundle().also {
                it.putSerializable("data_key", data)
            }
        }
    }
}
