/*
 * Shows the payment-launcher error screen for an expired card: the caller's data map travels in
 * the fragment arguments, the title comes from the error code stored in that map, and the OK and
 * Cancel buttons are relabelled as retry and cancel. The overrides supply the screen id, title
 * text and button labels to BaseErrorFragment.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.screen.PaymentLauncherErrorScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.fragments.base.BaseErrorFragment

/**
 * Fragment to display the card expiration error message.
 */
class PaymentErrorExpiredFragment : BaseErrorFragment() {

    companion object {

        /**
         * Creates a new instance of the PaymentErrorExpiredFragment.
         *
         * @param data The data to be passed to the fragment.
         * @return A new instance of [PaymentErrorExpiredFragment].
         */
        fun newInstance(data: HashMap<String, Any?>): PaymentErrorExpiredFragment {
            val paymentErrorExpiredFragment = PaymentErrorExpiredFragment()
            val bundle = Bundle().apply {
                // The map goes in under "data_key", the same key SelectApplicationFragment reads
                // back, so callers must pass a serializable HashMap; HashMap itself is
                // Serializable.
                this.putSerializable("data_key", data)
            }
            paymentErrorExpiredFragment.arguments = bundle
            return paymentErrorExpiredFragment
        }
    }

    override fun onProvideScreenId(): Screen = PaymentLauncherErrorScreen

    override fun getStringTitleMessage(): String? {
        // A missing error-code key yields a null title rather than the unknown-error text.
        val responseCode = if (data.containsKey(PaymentLauncherErrorScreen.transactionErrorCode.value)) {
            data[PaymentLauncherErrorScreen.transactionErrorCode.value] as PaymentLauncherErrorCode
        } else {
            null
        }

        return if (responseCode == null) {
            null
        } else {
            transactionResponseCodeToStringResource(responseCode)
        }
    }

    /**
     * Returns the title message based on the specified error [code].
     */
    private fun transactionResponseCodeToStringResource(code: PaymentLauncherErrorCode): String = when (code) {
        // Only CARD_EXPIRED gets its own text; any other code falls through to the generic
        // unknown-error string.
        PaymentLauncherErrorCode.CARD_EXPIRED -> getString(R.string.payment_launcher_card_expired)
        else ->getString(R.string.unknown_error)
    }

    /**
     * Only Button views are relabelled, and actions other than OK and CANCEL leave the view as it
     * is; when stringResources is null the label becomes null.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            UiAction.OK -> {
                if (view is Button) {
                    view.text = stringResources?.getString(R.string.seaf_text_retry)
                }
            }
            UiAction.CANCEL -> {
                if (view is Button) {
                    view.text = stringResources?.getString(R.string.seaf_text_cancel)
                }
            }
            else -> { /* NO OP */ }
        }
    }
}
