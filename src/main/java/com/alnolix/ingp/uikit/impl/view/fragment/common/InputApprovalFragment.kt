/*
 * Collects an approval code typed on an in-screen numeric keyboard and hands it back through
 * returnData. onViewCreated binds the views and caps input at the APPROVAL_CODE_MAX_LENGTH value
 * from the data. It also registers the inner text field with the keyboard, starts the field out of
 * its error state and binds only the BACK action. DONE on the keyboard accepts the code only when
 * its length reaches that maximum, and shows an error message otherwise. CANCEL returns without a
 * code. Tapping the field restarts the timeout countdown when reset is enabled, and
 * handleActionDown drops the field's cursor and border highlight.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.common

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InputApprovalScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

import java.util.HashMap

class InputApprovalFragment : BaseFragment() {
    private var titleInputApprovalCode: TextView? = null
    private var textInputApprovalCode: EditTextView? = null
    private var textMessageApprovalCode: TextView? = null

    companion object {
        /**
         * Stores the caller's map in the arguments Bundle under "data_key".
         */
        fun newInstance(data: HashMap<String, *>): InputApprovalFragment =
            InputApprovalFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
    }
    override fun onProvideScreenId(): InputApprovalScreen {
        return InputApprovalScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleInputApprovalCode = view.findViewById(R.id.title_appr_code)
        textInputApprovalCode = view.findViewById(R.id.text_input_approval_code)
        textMessageApprovalCode = view.findViewById(R.id.text_message_appr_code)

        // The keyboard is set up before the filter and listeners on the same field.
        handleCustomKeyBoard(view)
        updateHeaderCenterTitle(
            stringProvider?.getString("enter_approval_code", R.string.enter_approval_code)
        )
        textInputApprovalCode?.let {
            val filter = arrayOfNulls<InputFilter.LengthFilter>(1)
            // The unchecked cast throws if the maximum length is missing from the data or is not
            // an Int.
            val maxLength = data.getData(InputApprovalScreen.APPROVAL_CODE_MAX_LENGTH) as Int
            filter.apply {
                this[0] = InputFilter.LengthFilter(maxLength)
            }
            // requireNoNulls turns the one-slot nullable array into the non-null array setFilter
            // takes; the slot is always filled just above.
            it.setFilter(filter.requireNoNulls())
        }

        textInputApprovalCode?.doAfterTextChangedVisibility(textMessageApprovalCode, View.INVISIBLE)
        textInputApprovalCode?.setEditTextViewClickListener(editTextViewClickListener)
        textInputApprovalCode?.setStateError(false)

        titleInputApprovalCode?.text =
            stringProvider?.getString("enter_approval_code", R.string.enter_approval_code)
        uiActionList.forEach {
            when (it) {
                UiAction.BACK -> {
                    // Does nothing when the header or its left image is absent; the back arrow
                    // icon is set only if the image is visible after setupUiAction.
                    headerCustomView?.imgLeft?.apply {
                        setupUiAction(this, it)
                        if (this.visibility == View.VISIBLE) {
                            setImageResource(R.drawable.default_ic_arrow_back_white)
                        }
                    }
                }
                else -> {
                    return@forEach
                }
            }
        }
    }

    private fun handleCustomKeyBoard(view: View) {
        // The layout must contain keyBoardView, or this throws. The field is registered only if
        // the EditTextView holds a child with id editText.
        view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!.apply {
            setOnSpecialKeyDownListener(onSpecialKeyDownListener)
            textInputApprovalCode?.findViewById<TextInputView>(R.id.editText)?.let {
                this.registerEditText(
                    CustomKeyboardView.KeyboardType.NUMBER_DECIMAL,
                    it
                )
            }
        }
    }

    /**
     * Marks the field as errored and selected, then makes the message view show the invalid-code
     * text.
     */
    private fun onInputError() {
        textInputApprovalCode?.setStateError(true)
        textInputApprovalCode?.apply {
            isSelected = true
        }
        textMessageApprovalCode?.apply {
            visibility = View.VISIBLE
            text =
                stringProvider?.getString("invalid_approval_code", R.string.invalid_approval_code)
        }
    }

    /**
     * Created with the fragment, so it already exists when handleCustomKeyBoard passes it to the
     * keyboard.
     */
    private val onSpecialKeyDownListener = object :
        KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.DONE -> {
                    val approvalCodeMaxLength =
                        data.getData(InputApprovalScreen.APPROVAL_CODE_MAX_LENGTH) as Int
                    val inputtedApprovalText = textInputApprovalCode?.getText().toString()
                    // The length filter stops input at the maximum, so only an entry of exactly
                    // that length passes. With a maximum of 6, "12345" shows the error and
                    // "123456" is returned.
                    if (inputtedApprovalText.length < approvalCodeMaxLength) {
                        onInputError()
                    } else {
                        // The result carries the chosen action under SELECTED_UI_ACTION's key,
                        // with the code beside it.
                        returnData[InputApprovalScreen.SELECTED_UI_ACTION.value] = UiAction.OK
                        returnData.putData(
                            InputApprovalScreen.APPROVAL_CODE,
                            if (inputtedApprovalText.isEmpty()) "" else inputtedApprovalText
                        )
                        returnScreenWithInvokedAction()
                    }
                }
                KeyboardController.SpecialKey.CANCEL -> {
                    // Cancel returns without checking or storing the typed text.
                    returnData[InputApprovalScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                    returnScreenWithInvokedAction()
                }
                else -> return
            }
        }
    }

    /**
     * After the base handling, the field loses its cursor and goes back to the default border.
     */
    override fun handleActionDown(v: View?) {
        super.handleActionDown(v)
        textInputApprovalCode?.setCursorState(false)
        textInputApprovalCode?.setDefaultBorder()
    }

    private val editTextViewClickListener = object : EditTextView.EditTextViewClickListener {
        override fun onEditTextViewClicked(view: View) {
            // A tap restarts the countdown only when isEnableTimeoutReset allows it.
            if (isEnableTimeoutReset()) {
                restartTimeoutCountDown()
            }
        }
    }
}
