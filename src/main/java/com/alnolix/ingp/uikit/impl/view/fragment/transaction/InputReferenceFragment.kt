/*
 * Shows a reference number entry screen fed by the on-screen numeric keyboard, laid out like the
 * invoice screen. onViewCreated binds views, registers the keyboard, prefills and caps the field
 * and clears its error state. It then calls handleRetryInputText, which may turn the error state
 * back on when the data flags a retry. DONE returns OK with the field's text as a string, and
 * CANCEL returns only CANCEL. Tapping the field restarts the timeout countdown when the base
 * fragment allows it.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InputReferenceScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

internal class InputReferenceFragment : BaseFragment() {

    companion object {
        /**
         * This stores the map under "data_key" in the arguments, the same way the invoice screen
         * does.
         */
        fun newInstance(data: HashMap<String, *>): InputReferenceFragment {
            val fragment = InputReferenceFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var textInputReferenceNumber: EditTextView? = null
    private var labelInputReferenceNumber: TextView? = null
    private var textMessageReferenceNumber: TextView? = null

    override fun onProvideScreenId(): Screen {
        return InputReferenceScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        labelInputReferenceNumber = view.findViewById(R.id.label_reference_number)
        textInputReferenceNumber = view.findViewById(R.id.text_input_reference_number)
        textMessageReferenceNumber = view.findViewById(R.id.text_message_reference_number)

        handleCustomKeyBoard(view)

        updateHeaderCenterTitle(stringProvider?.getString("title_reference_number", R.string.title_reference_number))

        textInputReferenceNumber?.apply {
            // The apply runs even when no reference number is present. The text is then set from
            // null and the caret falls back to position 0.
            data.getData(InputReferenceScreen.REFERENCE_NUMBER).apply {
                setText(this)
                setSelection(this?.length ?: 0)
            }
            // The length filter is added only when a maximum length is supplied.
            data.getData(InputReferenceScreen.REFERENCE_NUMBER_MAX_LENGTH)?.let {
                this.setFilter(arrayOf(InputFilter.LengthFilter(it)))
            }
            // INVISIBLE hides the message but keeps its layout space, unlike GONE on the invoice
            // screen.
            doAfterTextChangedVisibility(textMessageReferenceNumber, View.INVISIBLE)
            // The click listener is the path by which tapping the field restarts the timeout
            // countdown.
            setEditTextViewClickListener(editTextViewClickListener)
            // The error state is cleared before handleRetryInputText runs below. Reversing that
            // order would wipe out the retry error.
            setStateError(false)
        }
        labelInputReferenceNumber?.text =
            stringProvider?.getString("label_reference_number", R.string.label_reference_number)

        handleRetryInputText()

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

    private fun handleRetryInputText() {
        val isRetryInputReference = data.getData(InputReferenceScreen.IS_RETRY_REFERENCE_NUMBER)
        // The comparison with true is needed because the flag is nullable. Both null and false
        // leave the cleared state as it is.
        if (isRetryInputReference == true) {
            textInputReferenceNumber?.apply {
                this.setStateError(true)
                this.isSelected = true
            }
            textMessageReferenceNumber?.text =
                stringProvider?.getString("invalid_reference_number", R.string.invalid_reference_number)
        }
    }

    private fun handleCustomKeyBoard(view: View) {
        // The `!!` throws if the layout has no keyBoardView.
        val keyboardView = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        keyboardView.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        // The keyboard is bound to the inner editText view inside the EditTextView wrapper.
        textInputReferenceNumber?.findViewById<TextInputView>(R.id.editText)?.let {
            keyboardView.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it)
        }
    }

    /**
     * This is initialized at construction, so it is already set when handleCustomKeyBoard
     * registers it during onViewCreated.
     */
    private val onSpecialKeyDownListener =
        object : KeyboardController.OnSpecialKeyDownListener {
            override fun onKeyDown(key: KeyboardController.SpecialKey) {
                when (key) {
                    KeyboardController.SpecialKey.DONE -> {
                        returnData[InputReferenceScreen.SELECTED_UI_ACTION.value] = UiAction.OK
                        // The text is converted to a plain String before being written to
                        // returnData.
                        val inputtedReferenceText = textInputReferenceNumber?.getText().toString()
                        if (inputtedReferenceText.isEmpty()) {
                            returnData.putData(InputReferenceScreen.REFERENCE_NUMBER, "")
                        } else {
                            returnData.putData(InputReferenceScreen.REFERENCE_NUMBER, inputtedReferenceText)
                        }
                        returnScreenWithInvokedAction()
                    }

                    KeyboardController.SpecialKey.CANCEL -> {
                        returnData[InputReferenceScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                        returnScreenWithInvokedAction()
                    }

                    else -> {}
                }
            }
        }

    private val editTextViewClickListener =
        object : EditTextView.EditTextViewClickListener {
            override fun onEditTextViewClicked(view: View) {
                // The countdown restarts only when isEnableTimeoutReset allows it. Otherwise,
                // tapping the field has no effect on the timeout.
                if (isEnableTimeoutReset()) {
                    this@InputReferenceFragment.restartTimeoutCountDown()
                }
            }
        }
}
