/*
 * Shows an invoice number entry screen that takes input from an on-screen numeric keyboard rather
 * than the system one. onViewCreated binds the views, fills the field from the screen data,
 * applies an optional length cap and then calls handleRetryInputInvoiceNumber. That call depends
 * on the views and the prefilled text already being in place. handleRetryInputInvoiceNumber shows
 * a message for any error type carried in the data. The DONE key writes OK and the typed text into
 * returnData before leaving, while CANCEL writes only CANCEL.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.InvoiceNumberErrorType
import com.alnolix.ingp.uikit.impl.type.InputInvoiceScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

internal class InputInvoiceFragment : BaseFragment() {

    companion object {
        /**
         * The map must be Serializable to go into the Bundle, and it is stored under "data_key" in
         * the fragment arguments.
         */
        fun newInstance(data: HashMap<String, *>): InputInvoiceFragment {
            val fragment = InputInvoiceFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

    private var edtInputInvoice: EditTextView? = null
    private var titleInputInvoiceNumber: TextView? = null
    private var textMessageInvoiceNumber: TextView? = null

    override fun onProvideScreenId(): InputInvoiceScreen {
        return InputInvoiceScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        edtInputInvoice = view.findViewById(R.id.text_input_invoice_number)
        titleInputInvoiceNumber = view.findViewById(R.id.title_invoice_number)
        textMessageInvoiceNumber = view.findViewById(R.id.text_message_invoice_number)

        // The `!!` makes a layout without keyBoardView throw here, instead of failing silently
        // later.
        val keyboardView = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        keyboardView.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        // The keyboard is registered on the inner TextInputView with id editText, not on the
        // EditTextView wrapper, so key presses reach that inner field.
        edtInputInvoice?.findViewById<TextInputView>(R.id.editText)?.let {
            keyboardView.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it)
        }

        titleInputInvoiceNumber?.text =
            stringProvider?.getString("enter_invoice_number", R.string.enter_invoice_number)

        edtInputInvoice?.apply {
            this.setText(data.getData(InputInvoiceScreen.INVOICE_NUMBER))
            // GONE is passed here, while the reference screen passes INVISIBLE; GONE also frees
            // the message's layout space.
            doAfterTextChangedVisibility(
                textMessageInvoiceNumber,
                View.GONE
            )
            // The length filter is applied only when a maximum is present. For example, a maximum
            // of 6 caps the field at 6 characters, and longer input is cut by the filter.
            data.getData(InputInvoiceScreen.INVOICE_NUMBER_MAX_LENGTH)?.let {
                this.setFilter(arrayOf(InputFilter.LengthFilter(it)))
            }
        }

        updateHeaderCenterTitle(stringProvider?.getString("invoice_number_title", R.string.invoice_number_title))

        handleRetryInputInvoiceNumber()

        handleUiActionList()
    }

    // Shows the message for the error state passed in with the screen data
    private fun handleRetryInputInvoiceNumber() {
        // The `as?` cast yields null when the key is missing or its value is not an
        // InvoiceNumberErrorType. In that case no message is set and the field's error state is
        // cleared.
        val invoiceNumberErrorType =
            if (data.containsKey(InputInvoiceScreen.INVOICE_NUMBER_STATE.value)) (data[InputInvoiceScreen.INVOICE_NUMBER_STATE.value]) as? InvoiceNumberErrorType else null
        invoiceNumberErrorType?.let {
            when (invoiceNumberErrorType) {
                InvoiceNumberErrorType.NOT_INVALID -> {
                    textMessageInvoiceNumber?.text =
                        stringProvider?.getString(
                            "invalid_invoice_number",
                            R.string.invalid_invoice_number
                        )
                }
                InvoiceNumberErrorType.ALREADY_VOIDED -> {
                    textMessageInvoiceNumber?.text =
                        stringProvider?.getString(
                            "already_voided_invoice_number",
                            R.string.already_voided_invoice_number
                        )
                }
                InvoiceNumberErrorType.NOT_ALLOW_TIP_ADJUST -> {
                    textMessageInvoiceNumber?.text =
                        stringProvider?.getString(
                            "not_allow_tip_adjust",
                            R.string.not_allow_tip_adjust
                        )
                }
                InvoiceNumberErrorType.NOT_FOUND -> {
                    textMessageInvoiceNumber?.text =
                        stringProvider?.getString("invoice_not_found", R.string.invoice_not_found)
                }
                InvoiceNumberErrorType.TIP_ADJUST_MAX_NUMBER -> {
                    textMessageInvoiceNumber?.text =
                        stringProvider?.getString(
                            "tip_adjust_max_number",
                            R.string.tip_adjust_max_number
                        )
                }
                else -> {}
            }
        }
        // This runs even without an error type, so it passes false and actively clears the error
        // state.
        edtInputInvoice?.setStateError(invoiceNumberErrorType != null)
        val invoiceNumberString = data.getData(InputInvoiceScreen.INVOICE_NUMBER)
        // This places the caret after the prefilled text, so "1234" gives selection 4. It only
        // works because setText ran earlier in onViewCreated.
        if (invoiceNumberString != null) {
            edtInputInvoice?.setSelection(invoiceNumberString.length)
        }

    }

    /**
     * This property initializer runs when the fragment is constructed. The listener is therefore
     * non-null when onViewCreated registers it, even though it is declared further down.
     */
    private val onSpecialKeyDownListener =
        object : KeyboardController.OnSpecialKeyDownListener {
            override fun onKeyDown(key: KeyboardController.SpecialKey) {
                when (key) {
                    KeyboardController.SpecialKey.DONE -> {
                        returnData[InputInvoiceScreen.SELECTED_UI_ACTION.value] = UiAction.OK
                        // The text is read only at the moment DONE is pressed, and it is null if
                        // the field view was never found.
                        returnData.putData(InputInvoiceScreen.INVOICE_NUMBER, edtInputInvoice?.getText())
                        // Both branches fill returnData before this call, so the selected action
                        // travels with the return.
                        returnScreenWithInvokedAction()
                    }

                    KeyboardController.SpecialKey.CANCEL -> {
                        returnData[InputInvoiceScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                        returnScreenWithInvokedAction()
                    }

                    else -> {}
                }
            }
        }

    /**
     * Only BACK is wired, to the header's left image, and only when that image exists. Every other
     * action in uiActionList is skipped.
     */
    private fun handleUiActionList() {
        for (uiAction: UiAction in uiActionList) {
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let {
                        setupUiAction(it, uiAction)
                    }
                }

                else -> {
                    continue
                }
            }
        }
    }
}
