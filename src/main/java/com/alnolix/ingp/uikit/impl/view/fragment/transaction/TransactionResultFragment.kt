/*
 * Shows the outcome of a transaction. onViewCreated reads a TransactionResultCode from data, makes
 * the matching success or declined icon visible, sets the message, and then sets the header title.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.impl.type.TransactionResultScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

internal class TransactionResultFragment : BaseFragment() {

    override fun onProvideScreenId() = TransactionResultScreen

    /**
     * These view references are filled in onViewCreated and stay null before that, so every use
     * goes through a safe call.
     */
    private var tvMessage: TextView? = null
    private var ivIconSuccess: ImageView? = null
    private var ivIconDeclined: ImageView? = null

    companion object {
        fun newInstance(data: HashMap<String, *>): TransactionResultFragment {
            return TransactionResultFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvMessage = view.findViewById(R.id.tvMessage)
        ivIconSuccess = view.findViewById(R.id.ivIconSuccess)
        ivIconDeclined = view.findViewById(R.id.ivIconDeclined)

        // A missing key, or a value of another type, is treated as OTHER.
        val transactionResultCode: TransactionResultCode = (data[TransactionResultScreen.TRANSACTION_RESULT_CODE.value] as? TransactionResultCode) ?: TransactionResultCode.OTHER
        // Only success and declined change an icon's visibility. OTHER and any other code leave
        // both icons as the layout defines them and set an empty message.
        val message = when (transactionResultCode) {
            TransactionResultCode.TRANSACTION_SUCCESS -> {
                ivIconSuccess?.visibility = View.VISIBLE
                stringProvider?.getString("transaction_result_message_success_text", R.string.transaction_result_message_success_text).orEmpty()
            }
            TransactionResultCode.TRANSACTION_DECLINED -> {
                ivIconDeclined?.visibility = View.VISIBLE
                stringProvider?.getString("transaction_result_message_declined_text", R.string.transaction_result_message_declined_text).orEmpty()
            }
            else -> ""
        }

        tvMessage?.text = message

        // The header title is set after the body and uses its own string key, separate from the
        // message keys.
        updateHeaderCenterTitle(stringProvider?.getString("transaction_result_header", R.string.transaction_result_header))
    }
}
