/*
 * Collects an EcoNet number and returns it with an OK action, or lets a back action leave the
 * screen. View references are looked up once in init and kept as nullable fields, so every later
 * access is null-safe. Which controls respond depends on uiActionList: BACK goes to both the
 * header's left image and the cancel button, and OK makes the confirm button run validation.
 * Validation rejects a null or empty entry by revealing a message; otherwise it fills returnData
 * and calls returnScreenWithInvokedAction.
 */
package com.alnolix.seaf.uikit.view.fragments.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.CashBackAmountScreen
import com.alnolix.seaf.uikit.type.screen.EnterEcoNetNumberScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import java.util.HashMap

class EnterEcoNetNumberFragment: BaseFragment() {

    private var tvTitleHeader: TextView? = null
    private var tvMessage: TextView? = null
    private var edtEcoNetNumber: EditText? = null
    private var buttonScreenConfirm: Button? = null
    private var buttonScreenCancel: Button? = null

    override fun onProvideScreenId(): Screen = EnterEcoNetNumberScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first because it assigns tvTitleHeader; the header id comes from the ingp
        // uikit resources rather than this module's.
        init(view)
        tvTitleHeader?.setText(stringResources?.getString(R.string.enter_eco_net_number))
    }

    private fun init(view: View) {
        tvTitleHeader = view.findViewById(com.alnolix.ingp.uikit.R.id.tvTitleLeft)
        tvMessage = view.findViewById(R.id.tv_message)
        edtEcoNetNumber = view.findViewById(R.id.edt_input_msisdn)
        buttonScreenConfirm = view.findViewById(R.id.button_screen_confirm)
        buttonScreenCancel = view.findViewById(R.id.button_screen_cancel)
        // Only actions present in uiActionList get listeners, so without OK the confirm button
        // does nothing; a repeated action just sets the same listener again.
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let { setupUiAction(it, uiAction) }
                    buttonScreenCancel?.let { setupUiAction(it, uiAction) }
                }

                UiAction.OK -> buttonScreenConfirm?.setOnClickListener { validateAndReturnData() }
                else -> {}
            }
        }
    }

    /**
     * Passing null or no argument falls back to the invalid_eco_net_number string.
     */
    private fun showInvalidText(text: String? = null) {
        tvMessage?.setText(text ?: stringResources?.getString(R.string.invalid_eco_net_number))
        tvMessage?.visibility = View.VISIBLE
    }

    private fun validateAndReturnData() {
        val input = edtEcoNetNumber?.text?.toString()
        // Only null or zero length is rejected; an entry of just spaces passes as is.
        if (input.isNullOrEmpty()) {
            showInvalidText()
            return
        } else {
            // The OK action is stored under CashBackAmountScreen's selectedUiAction key, and the
            // number is read from the field again instead of reusing input.
            returnData[CashBackAmountScreen.selectedUiAction.value] = UiAction.OK
            returnData.putData(EnterEcoNetNumberScreen.ecoNetNumber, edtEcoNetNumber?.text?.toString())

            // Unlike the skip path of the instruction dialog, no map is passed here and the
            // activity is not finished.
            returnScreenWithInvokedAction()
        }
    }

    companion object {
        fun newInstance(data: HashMap<String, Any?>): EnterEcoNetNumberFragment {
            val fragment = EnterEcoNetNumberFragment()
            val args = Bundle().apply {
                // The caller's map goes under "data_key", the same key the instruction dialog
                // uses.
                putSerializable("data_key", data)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
