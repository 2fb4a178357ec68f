/*
 * Shows a yes/no confirmation dialog for choosing a gratuity and reports which button was pressed.
 * Both buttons share one click listener, which writes `UiAction.CANCEL` or `UiAction.OK` into
 * `returnData` under the screen's `SELECTED_UI_ACTION` key. It then hands `returnData` back
 * through `returnScreenWithInvokedAction`. The title and button texts are looked up through
 * `stringProvider` by key, with a string resource id passed alongside.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.ConfirmSelectGratuityDialog
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseDialogFragment

internal class ConfirmSelectGratuityDialogFragment : BaseDialogFragment() {

    /**
     * A single listener serves both buttons and branches on the clicked view's id; if the id
     * matches neither button, `returnData` is still returned, but without a selected action.
     */
    private val onButtonClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btnConfirmSelectGratuityNo -> returnData[ConfirmSelectGratuityDialog.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                R.id.btnConfirmSelectGratuityYes -> returnData[ConfirmSelectGratuityDialog.SELECTED_UI_ACTION.value] = UiAction.OK
            }
            returnScreenWithInvokedAction(returnData)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` calls throw a `NullPointerException` if the inflated layout lacks any of these
        // views.
        val tvConfirmSelectGratuityTitle = view.findViewById<TextView>(R.id.tvConfirmSelectGratuityTitle)!!
        val btnConfirmNo = view.findViewById<Button>(R.id.btnConfirmSelectGratuityNo)!!
        val btnConfirmYes = view.findViewById<Button>(R.id.btnConfirmSelectGratuityYes)!!

        // When `stringProvider` is null the text is set to null, which a `TextView` shows as
        // empty.
        tvConfirmSelectGratuityTitle.text = stringProvider?.getString("confirm_select_gratuity_dialog_title_text", R.string.confirm_select_gratuity_dialog_title_text)
        btnConfirmNo.text = stringProvider?.getString("confirm_select_gratuity_dialog_button_no_text", R.string.confirm_select_gratuity_dialog_button_no_text)
        btnConfirmYes.text = stringProvider?.getString("confirm_select_gratuity_dialog_button_yes_text", R.string.confirm_select_gratuity_dialog_button_yes_text)

        btnConfirmNo.setOnClickListener(onButtonClickListener)
        btnConfirmYes.setOnClickListener(onButtonClickListener)
    }

    override fun onProvideScreenId() = ConfirmSelectGratuityDialog

    companion object {
        /**
         * The caller's map is stored as a serializable argument under "data_key".
         */
        fun newInstance(data: HashMap<String, *>): ConfirmSelectGratuityDialogFragment {
            val fragment = ConfirmSelectGratuityDialogFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }
}
