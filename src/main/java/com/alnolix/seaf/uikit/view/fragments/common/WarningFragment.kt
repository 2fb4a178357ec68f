/*
 * Shows a warning screen whose title text comes from a warning kind and a code stored in the
 * inherited data map, with a fixed warning icon and header. newInstance puts that map into the
 * arguments bundle, and onViewCreated reads the warning type and hands off to one of three title
 * helpers. Each helper reads its own code key and leaves the title untouched if that key is
 * absent. The OK and CANCEL actions are bound to the confirm and cancel buttons, and
 * handleUiActionView sets their labels.
 */
package com.alnolix.seaf.uikit.view.fragments.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.SeafMerchantFunctionWarningCode
import com.alnolix.seaf.uikit.type.SeafPaymentLauncherWarningCode
import com.alnolix.seaf.uikit.type.SeafTransactionWarningCode
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.WarningScreen
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment

public class WarningFragment : BaseFragment() {

    public companion object {
        /**
         * Stores the map under "data_key". The values inside need to be Serializable when the
         * arguments bundle is parceled.
         */
        public fun newInstance(
            data: HashMap<String, Any?>,
        ): WarningFragment {
            val frag = WarningFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            frag.arguments = args
            return frag
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvMessage = view.findViewById<TextView>(R.id.textViewWarningScreenMessage)
        // These !! calls throw NullPointerException if the inflated layout lacks the view ids.
        val imgContent = view.findViewById<ImageView>(R.id.imageViewWarningScreen)!!
        val btnConfirm = view.findViewById<Button>(R.id.buttonWarningScreenConfirm)!!
        val btnCancel = view.findViewById<Button>(R.id.buttonWarningScreenCancel)!!

        // A missing key gives null, which the next when ignores, so the title keeps its layout
        // text. A value of another type makes the cast throw ClassCastException.
        val warningType = when {
            data.containsKey(WarningScreen.warningType.value)
            -> data.get(WarningScreen.warningType.value) as WarningScreen.WarningType

            else -> null
        }

        // Each type reads only its own code key. For example, TYPE_TRANSACTION ignores any payment
        // launcher or merchant function code in the map.
        when (warningType) {
            WarningScreen.WarningType.TYPE_PAYMENT_LAUNCHER -> updatePaymentLauncherWarningTitle(view)
            WarningScreen.WarningType.TYPE_TRANSACTION -> updateTransactionWarningTitle(view)
            WarningScreen.WarningType.TYPE_MERCHANT_FUNCTION -> updateMerchantFunctionWarningTitle(view)
            else -> Unit
        }

        imgContent.setImageResource(R.drawable.ui_kit_common_ic_warning)

        // stringResources is nullable, so the header may receive null.
        updateHeaderCenterTitle(
            stringResources?.getString(R.string.warning_header_text)
        )

        // Only OK and CANCEL get a button. Other actions in the list are skipped, and a repeated
        // entry calls setupUiAction again on the same button.
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.OK -> setupUiAction(btnConfirm, uiAction)
                UiAction.CANCEL -> setupUiAction(btnCancel, uiAction)
                else -> Unit
            }
        }
    }

    private fun updatePaymentLauncherWarningTitle(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.textViewWarningScreenTitle)!!
        // Returning here leaves tvTitle unchanged when the code key is absent.
        val warningCode = when {
            data.containsKey(WarningScreen.paymentLauncherWarningCode.value)
            -> data.get(WarningScreen.paymentLauncherWarningCode.value) as SeafPaymentLauncherWarningCode
            else -> return
        }

        // The when has no else branch, so it must cover every SeafPaymentLauncherWarningCode
        // value. Adding a value needs a new branch here before this compiles.
        tvTitle.text = when (warningCode) {
            SeafPaymentLauncherWarningCode.DOWNLOAD_PARAM_NOT_AVAILABLE
            -> stringResources?.getString(R.string.seaf_download_param_not_available)

            SeafPaymentLauncherWarningCode.OTHER
            -> stringResources?.getString(R.string.warning_other)
        }
    }

    private fun updateTransactionWarningTitle(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.textViewWarningScreenTitle)!!
        val warningCode = when {
            data.containsKey(WarningScreen.transactionWaringCode.value)
            -> data.get(WarningScreen.transactionWaringCode.value) as SeafTransactionWarningCode
            else -> return
        }

        // This when also has no else branch, so any new SeafTransactionWarningCode value needs its
        // own string mapping here.
        tvTitle.text = when (warningCode) {
            SeafTransactionWarningCode.OTHER
            -> stringResources?.getString(R.string.warning_other)
        }
    }

    private fun updateMerchantFunctionWarningTitle(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.textViewWarningScreenTitle)!!
        val warningCode = when {
            data.containsKey(WarningScreen.merchantFunctionWaringCode.value)
            -> data.get(WarningScreen.merchantFunctionWaringCode.value) as SeafMerchantFunctionWarningCode
            else -> return
        }

        // Each merchant function code maps to one string resource. A null stringResources sets the
        // title text to null.
        tvTitle.text = when (warningCode) {
            SeafMerchantFunctionWarningCode.REMIND_MERCHANT_TO_SETTLE
            -> stringResources?.getString(R.string.seaf_remind_merchant_to_settle)

            SeafMerchantFunctionWarningCode.RESTART_APP
            -> stringResources?.getString(R.string.seaf_remind_shut_down_app)

            SeafMerchantFunctionWarningCode.RESTART_APPLICATION_NOTICE
            -> stringResources?.getString(R.string.restart_application_notice)

            SeafMerchantFunctionWarningCode.INSTALL_APP_FAILED
            -> stringResources?.getString(R.string.install_app_failed)

            SeafMerchantFunctionWarningCode.OTHER
            -> stringResources?.getString(R.string.warning_other)
        }
    }

    override fun onProvideScreenId(): Screen = WarningScreen

    /**
     * The super call runs first, and then the label is overwritten. The as? cast leaves views that
     * are not Buttons unchanged, and a null stringResources sets the button text to null.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        super.handleUiActionView(view, uiAction)
        when (uiAction) {
            UiAction.OK
            -> (view as? Button)
                ?.text = stringResources
                ?.getString(R.string.warning_button_confirm_text)


            UiAction.CANCEL
            -> (view as? Button)
                ?.text = stringResources
                ?.getString(R.string.warning_button_cancel_text)
            else -> Unit
        }
    }
}
