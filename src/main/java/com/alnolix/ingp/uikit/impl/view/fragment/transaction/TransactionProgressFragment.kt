/*
 * Shows a progress screen whose title message is chosen from the TransactionProgress value stored
 * in data under TransactionProgressScreen.PROGRESS_TYPE. BaseProgressFragment provides the rest,
 * and this class supplies only the message text and the screen id.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.TransactionProgress
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.TransactionProgressScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseProgressFragment

class TransactionProgressFragment : BaseProgressFragment() {
    companion object {
        fun newInstance(data: HashMap<String, *>): TransactionProgressFragment {
            return TransactionProgressFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun getStringTitleMessage(): String? {
        // Returns null when the key is missing or holds something other than a
        // TransactionProgress.
        return (data[TransactionProgressScreen.PROGRESS_TYPE.value] as? TransactionProgress)?.toTransactionProgressString()
    }

    private fun TransactionProgress.toTransactionProgressString(): String? {
        // TIP_ADJUSTMENT gets its own text, and every other value uses the default processing
        // text.
        return when (this) {
            TransactionProgress.TIP_ADJUSTMENT -> stringProvider?.getString("tips_adjustment", R.string.tips_adjustment)
            else -> stringProvider?.getString("process_default", R.string.process_default)
        }
    }

    override fun onProvideScreenId(): Screen = TransactionProgressScreen
}
