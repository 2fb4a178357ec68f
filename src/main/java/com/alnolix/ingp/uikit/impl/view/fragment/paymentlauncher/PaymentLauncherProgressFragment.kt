/*
 * Supplies the label for a progress screen that BaseProgressFragment shows. getStringTitleMessage
 * reads a PaymentLauncherProgress value from the PROGRESS entry of data and turns it into a
 * localized string through a private extension. Three progress values have their own text, and any
 * other value uses the generic "process_default" text. A missing or mistyped entry yields a null
 * title.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import com.alnolix.ingp.uikit.PaymentLauncherProgress
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherProgressScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseProgressFragment

internal class PaymentLauncherProgressFragment : BaseProgressFragment() {
    /**
     * This function is used for controlling label for the Processing Screen
     * @return The label for the Processing Screen
     */
    override fun getStringTitleMessage(): String? {
        // Null if the key is absent or its value is not a PaymentLauncherProgress; in that case
        // the method returns null.
        val progress = if (data.containsKey(PaymentLauncherProgressScreen.PROGRESS.value)) {
            data[PaymentLauncherProgressScreen.PROGRESS.value] as? PaymentLauncherProgress
        } else {
            null
        }
        return progress?.toPaymentLauncherProgressString()
    }

    private fun PaymentLauncherProgress.toPaymentLauncherProgressString(): String? {
        // Each branch asks stringProvider for a string by name and resource id. A null
        // stringProvider makes every branch return null.
        return when (this) {
            PaymentLauncherProgress.CHECKING_CARD -> {
                stringProvider?.getString("checking_card_text", R.string.checking_card_text)
            }

            PaymentLauncherProgress.WAITING_ON_CARDHOLDER_TO -> {
                stringProvider?.getString("waiting_on_cardholder_to_text", R.string.waiting_on_cardholder_to_text)
            }

            PaymentLauncherProgress.LOADING_AID -> {
                stringProvider?.getString("loading_aid_text", R.string.loading_aid_text)
            }

            else -> {
                // For example, any progress value other than CHECKING_CARD,
                // WAITING_ON_CARDHOLDER_TO or LOADING_AID ends up here.
                stringProvider?.getString("process_default", R.string.process_default)
            }
        }
    }

    /**
     * This function is used to provide the screen id for the Processing Screen
     * @return The screen id for the Processing Screen
     */
    override fun onProvideScreenId(): Screen {
        return PaymentLauncherProgressScreen
    }

    companion object {
        fun newInstance(data: HashMap<String, *>): PaymentLauncherProgressFragment =
            PaymentLauncherProgressFragment().also {
                val args = Bundle()
                // The data is stored under "data_key", the same key the other screens in this
                // package use.
                args.putSerializable("data_key", data)
                it.arguments = args
            }
    }
}
