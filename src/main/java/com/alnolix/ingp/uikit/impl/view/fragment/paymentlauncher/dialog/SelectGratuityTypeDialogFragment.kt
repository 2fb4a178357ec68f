/*
 * Shows a dialog where the user picks either a percentage gratuity or a manually entered amount,
 * then returns that pick to the caller. newInstance stores the caller's map in the arguments under
 * "data_key". onViewCreated fills in the title and the manual button's label, then attaches one
 * shared click listener to both buttons. That listener writes SELECT_OPTION and the chosen
 * SelectGratuityTypeOption into returnData before calling returnScreenWithInvokedAction.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SelectGratuityTypeOption
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectGratuityTypeDialog
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseDialogFragment
import java.util.HashMap

class SelectGratuityTypeDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(data: HashMap<String, *>): SelectGratuityTypeDialogFragment {
            val fragment = SelectGratuityTypeDialogFragment()
            fragment.arguments =
                Bundle().apply { putSerializable("data_key", data) }
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return SelectGratuityTypeDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a layout that lacks any of these ids fail here with a NullPointerException,
        // rather than later when the view is used.
        val tvTitle: TextView = view.findViewById(R.id.tvSelectGratuityTypeTitle)!!
        val btnPercent: Button = view.findViewById(R.id.btnGratuityTypePercent)!!
        val btnManualEntry: Button = view.findViewById(R.id.btnGratuityManual)!!

        tvTitle.text =
            stringProvider?.getString(
                "select_gratuity_type_dialog_title_text",
                R.string.select_gratuity_type_dialog_title_text
            )
        // The manual-entry label comes from the caller's data; when the key is absent, the button
        // is left without text.
        val manualText: String? = data.getData(SelectGratuityTypeDialog.MANUAL_ENTRY_CURRENCY)
        btnManualEntry.text = manualText

        btnPercent.setOnClickListener(btnOnclickListener)
        btnManualEntry.setOnClickListener(btnOnclickListener)
    }

    /**
     * As a property initializer, this listener exists from construction, so it is already set when
     * onViewCreated attaches it, even though it is declared below.
     */
    private val btnOnclickListener = View.OnClickListener {
        returnData.put(
            SelectGratuityTypeDialog.SELECTED_UI_ACTION.value,
            UiAction.SELECT_OPTION
        )
        // A click from any other id still returns SELECT_OPTION, but without a
        // SELECTED_GRATUITY_TYPE entry.
        when (it.id) {
            R.id.btnGratuityTypePercent -> {
                returnData.put(
                    SelectGratuityTypeDialog.SELECTED_GRATUITY_TYPE.value,
                    SelectGratuityTypeOption.PERCENTAGE
                )
            }
            R.id.btnGratuityManual -> {
                returnData.put(
                    SelectGratuityTypeDialog.SELECTED_GRATUITY_TYPE.value,
                    SelectGratuityTypeOption.AMOUNT
                )
            }
        }
        returnScreenWithInvokedAction(returnData)
    }
}
