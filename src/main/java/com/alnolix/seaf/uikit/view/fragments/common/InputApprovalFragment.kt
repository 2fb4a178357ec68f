/*
 * Shows a screen where the user enters an approval code on an on-screen numeric keyboard and
 * returns the result to the calling screen. onViewCreated binds the views and connects the custom
 * keyboard to the inner edit text. It also caps input length at the approvalCodeMaxLength value
 * taken from the screen data. The keyboard's special-key listener decides how the screen ends:
 * CANCEL returns UiAction.CANCEL, while DONE either returns UiAction.OK with the code or shows an
 * error and stays open.
 */
package com.alnolix.seaf.uikit.view.fragments.common

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.InputApprovalScreen
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment

class InputApprovalFragment : BaseFragment() {

    override fun onProvideScreenId() = InputApprovalScreen

    private var textInputApprovalCode: EditTextView? = null
    private var textMessageApprovalCode: TextView? = null
    private var titleInputApprovalCode: TextView? = null

    /**
     * Only CANCEL and DONE are handled; any other special key is ignored.
     */
    private val onSpecialKeyDownListener =
        object : KeyboardController.OnSpecialKeyDownListener {
            override fun onKeyDown(key: KeyboardController.SpecialKey) {
                when (key) {
                    KeyboardController.SpecialKey.CANCEL -> {
                        // The action is stored in returnData before returning so the caller can
                        // read which key ended the screen.
                        returnData.putData(
                            InputApprovalScreen.selectedUiAction,
                            UiAction.CANCEL
                        )
                        returnScreenWithInvokedAction(returnData)
                    }
                    KeyboardController.SpecialKey.DONE -> {
                        // The cast fails if the screen data lacks this key or holds a non-Int
                        // value.
                        val approvalCodeMaxLength =
                            data.getData(InputApprovalScreen.approvalCodeMaxLength) as Int

                        val inputtedApprovalText = textInputApprovalCode?.getText().toString()

                        // Fully required minimum input
                        if (inputtedApprovalText.length < approvalCodeMaxLength) {
                            onInputError()
                            return
                        }

                        returnData.putData(
                            InputApprovalScreen.selectedUiAction,
                            UiAction.OK
                        )

                        // The code is stored alongside UiAction.OK, so a caller that reads OK also
                        // finds the entered text.
                        returnData.putData(
                            InputApprovalScreen.approvalCode,
                            inputtedApprovalText.ifEmpty { "" }
                        )
                        returnScreenWithInvokedAction(returnData)
                    }
                    else -> {

                    }
                }
            }
        }

    private val editTextViewClickListener =
        object : EditTextView.EditTextViewClickListener {
            override fun onEditTextViewClicked(view: View) {
                // Tapping the field counts as user activity, so the timeout restarts, but only
                // when timeout reset is enabled.
                if (isEnableTimeoutReset()) {
                    restartTimeoutCountDown()
                }
            }
        }


    companion object {
        /**
         * Stores the screen data in the arguments Bundle under "data_key"; its values must be
         * serializable for the Bundle to be saved.
         */
        fun newInstance(data: HashMap<String, Any?>): InputApprovalFragment {
            val args = Bundle().apply {
                putSerializable("data_key", data)
            }
            return InputApprovalFragment().apply {
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleInputApprovalCode = view.findViewById(R.id.title_appr_code)
        textInputApprovalCode = view.findViewById(R.id.text_input_approval_code)
        textMessageApprovalCode = view.findViewById(R.id.text_message_appr_code)

        // Runs after the lookups above because it reaches the edit text through
        // textInputApprovalCode.
        handleCustomKeyBoard(view)

        updateHeaderCenterTitle(stringResources?.getString(R.string.enter_approval_code))

        // Setup UIs
        textInputApprovalCode?.apply {
            // Uses the same maximum that the DONE handler requires as the minimum length.
            setFilter(
                arrayOf(
                    InputFilter.LengthFilter(data.getData(InputApprovalScreen.approvalCodeMaxLength) as Int)
                )
            )
            doAfterTextChangedVisibility(textMessageApprovalCode, View.INVISIBLE)
            setEditTextViewClickListener(editTextViewClickListener)
            // Starts out of the error state; onInputError switches it on.
            setStateError(false)
        }

        titleInputApprovalCode?.text = stringResources?.getString(R.string.enter_approval_code)

        // Only BACK gets a handler, bound to the header's left image; other actions are ignored.
        uiActionList.forEach { action ->
            when (action) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let { setupUiAction(it, action) }
                }
                else -> {

                }
            }
        }
    }

    private fun handleCustomKeyBoard(view: View) {
        // The non-null assertion throws if the layout has no keyboard view.
        val customKeyboard = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        customKeyboard.setOnSpecialKeyDownListener(onSpecialKeyDownListener)

        // If the inner editText view is not found, the keyboard is never registered and cannot
        // type into the field.
        textInputApprovalCode?.findViewById<TextInputView>(R.id.editText)?.let { editText ->
            customKeyboard.registerEditText(
                CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, editText
            )
        }
    }

    /**
     * Marks the field as errored and shows the invalid-code message; the screen stays open so the
     * user can correct the code.
     */
    private fun onInputError() {
        textInputApprovalCode?.apply {
            setStateError(true)
            setSelected(true)
        }
        textMessageApprovalCode?.apply {
            text = stringResources?.getString(R.string.invalid_approval_code)
            visibility = View.VISIBLE
        }

    }
}
