/*
 * Asks whether to print a receipt, showing a title chosen by the receipt type in the screen data
 * and two buttons, Print and Cancel. After the views are found, onViewCreated sets the header and
 * the title. It then binds OK to the print button and CANCEL to the cancel button.
 * handleUiActionView gives those buttons their labels when views are handed to it with an action.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.ReceiptType
import com.alnolix.ingp.uikit.impl.type.PrintConfirmationScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

import java.util.HashMap

class PrintConfirmationFragment : BaseFragment() {

    private var btnPrint: Button? = null
    private var btnCancel: Button? = null

    companion object {

        fun newInstance(data: HashMap<String, *>): PrintConfirmationFragment {
            return PrintConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    /**
     * Only Button views get a label: OK gets the print text and CANCEL the cancel text, while
     * other actions leave the view as it is.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            UiAction.OK -> {
                (view as? Button)?.text = stringProvider?.getString(
                    "print_confirm_button_print",
                    R.string.print_confirm_button_print
                )
            }

            UiAction.CANCEL -> {
                (view as? Button)?.text = stringProvider?.getString(
                    "text_cancel",
                    R.string.text_cancel
                )
            }

            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnCancel = view.findViewById(R.id.btnCancelPrint)
        btnPrint = view.findViewById(R.id.btnConfirmPrint)

        // The !! throws here if the layout lacks this id, before the header or title is set.
        val titlePrintingConfirmation = view.findViewById<TextView>(R.id.tvPrintConfirmation)!!

        updateHeaderCenterTitle(
            title = stringProvider?.getString(
                "print_confirm_header_text",
                R.string.print_confirm_header_text
            )
        )

        // With no receipt type in the data, the title keeps whatever text the layout gives it.
        val receiptType = data.getData<ReceiptType>(PrintConfirmationScreen.RECEIPT_TYPE)

        receiptType?.let {
            // The when is an expression with no else, so the compiler requires a branch for every
            // ReceiptType value. A new value will not build until a title is added here. Example:
            // MERCHANT selects the merchant title.
            titlePrintingConfirmation.text = when (it) {
                ReceiptType.CUSTOMER -> stringProvider?.getString(
                    "print_confirm_for_customer_title",
                    R.string.print_confirm_for_customer_title
                )

                ReceiptType.MERCHANT -> stringProvider?.getString(
                    "print_confirm_for_merchant_title",
                    R.string.print_confirm_for_merchant_title
                )

                ReceiptType.BANK -> stringProvider?.getString(
                    "print_confirm_for_bank_title",
                    R.string.print_confirm_for_bank_title
                )

                ReceiptType.DECLINED -> stringProvider?.getString(
                    "print_confirm_declined_receipt_title",
                    R.string.print_confirm_declined_receipt_title
                )

                ReceiptType.COMMUNICATION_ERROR -> stringProvider?.getString(
                    "print_confirm_comms_error_title",
                    R.string.print_confirm_comms_error_title
                )
            }
        }

        // Runs last, once btnPrint and btnCancel have been looked up, so the lets below see the
        // buttons found above.
        handleUiActionList()
    }

    /**
     * Pairs OK with the print button and CANCEL with the cancel button; any other action, or a
     * button missing from the layout, is skipped.
     */
    private fun handleUiActionList() {
        uiActionList.forEach {
            when (it) {
                UiAction.OK -> {
                    btnPrint?.let { button ->
                        setupUiAction(view = button, uiAction = it)
                    }
                }

                UiAction.CANCEL -> {
                    btnCancel?.let { button ->
                        setupUiAction(view = button, uiAction = it)
                    }
                }

                else -> { // Do nothing
                }
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return PrintConfirmationScreen
    }
}
