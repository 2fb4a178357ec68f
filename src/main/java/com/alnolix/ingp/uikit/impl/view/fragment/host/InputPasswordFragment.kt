/*
 * Shows a numeric password-entry screen and reports the result back to the caller. onViewCreated
 * binds the title, description, message and password views, links the password field's inner input
 * to the custom keyboard, and sets texts and initial state from the screen's data map. Presses of
 * the keyboard's CANCEL or DONE keys reach onSpecialKeyDownListener. It writes the chosen UiAction
 * into returnData, plus the typed password on DONE, and then calls returnScreenWithInvokedAction.
 * newInstance stores the caller's map in the arguments bundle.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.host

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.PasswordType
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InputPasswordScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

class InputPasswordFragment : BaseFragment() {

    /**
     * Nullable because it is only assigned in onViewCreated; the listener reads it when DONE is
     * pressed.
     */
    private var edtPassword: EditTextView? = null
    private val onSpecialKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when(key) {
                KeyboardController.SpecialKey.CANCEL -> {
                    // The action is written before returning so the caller can tell a cancel from
                    // a confirm; no password is stored on cancel.
                    returnData[InputPasswordScreen.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                    returnScreenWithInvokedAction()
                }
                KeyboardController.SpecialKey.DONE -> {
                    returnData[InputPasswordScreen.SELECTED_UI_ACTION.value] = UiAction.OK
                    // If the field was never bound, null is stored as the password.
                    returnData.putData(InputPasswordScreen.PASSWORD, edtPassword?.getText())
                    returnScreenWithInvokedAction()
                }
                else -> {

                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a missing view id in the layout fail right here rather than later.
        val tvTitle = view.findViewById<TextView>(R.id.textViewInputPasswordTitle)!!
        val tvDescription = view.findViewById<TextView>(R.id.textViewInputPasswordDescription)!!
        val tvMessage = view.findViewById<TextView>(R.id.textViewInputPasswordMessage)!!
        val customKeyboardView = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!
        edtPassword = view.findViewById(R.id.textInputViewPassword)

        customKeyboardView.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        // Only the inner input with id editText is registered, as a NUMBER_DECIMAL target; if it
        // is absent, nothing is registered with the keyboard.
        edtPassword?.findViewById<TextInputView>(R.id.editText)?.let {
            customKeyboardView.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it)
        }
        tvTitle.text = stringProvider?.getString("input_password_title_text", R.string.input_password_title_text)

        // Supervisor and manager share one string key but use different fallback resources; any
        // other or missing type leaves the description as the layout set it.
        val inputPasswordActorType = data[InputPasswordScreen.PASSWORD_TYPE.value] as? PasswordType

        when (inputPasswordActorType) {
            PasswordType.SUPERVISOR ->
                tvDescription.text =
                    stringProvider?.getString("input_password_description_text", R.string.input_password_supervisor_description_text)
            PasswordType.MANAGER ->
                tvDescription.text =
                    stringProvider?.getString("input_password_description_text", R.string.input_password_manager_description_text)
            else -> {

            }
        }

        updateHeaderCenterTitle(
            stringProvider?.getString("input_password_header_text", R.string.input_password_header_text)
        )

        edtPassword?.let {
            val password = data.getData(InputPasswordScreen.PASSWORD)
            it.setText(password)
            // Puts the cursor at the end of any prefilled password, e.g. a 4-character value gives
            // selection 4 and null gives 0.
            it.setSelection(password?.length ?: 0)
            it.doAfterTextChangedVisibility(tvMessage, View.INVISIBLE)
        }

        val isRetryPassword = data.getData(InputPasswordScreen.IS_RETRY_PASSWORD)

        // Comparing with true makes a missing flag count as not a retry; a retry shows the message
        // text and puts the field into its error state.
        if (isRetryPassword == true) {
            tvMessage.text = stringProvider?.getString("input_password_message_text", R.string.input_password_message_text)
            edtPassword?.setStateError(true)
        }

        val maxLength = data.getData(InputPasswordScreen.PASSWORD_MAX_LENGTH)

        // A missing, zero or negative length leaves the input unlimited; a value of 6, for
        // example, caps entry at six characters.
        if (maxLength != null && maxLength > 0) {
            edtPassword?.setFilter(arrayOf(InputFilter.LengthFilter(maxLength)))
        }

        // Only BACK is wired, to the header's left image; other actions in uiActionList get no
        // control here, and nothing is wired if the header or its image is null.
        for (uiAction in uiActionList) {
            if (uiAction === UiAction.BACK) {
                headerCustomView?.imgLeft?.let { setupUiAction(it, uiAction) }
            }
        }

    }

    override fun onProvideScreenId(): Screen {
        return InputPasswordScreen
    }

    companion object {
        fun newInstance(data: HashMap<String, *>): InputPasswordFragment {
            val fragment = InputPasswordFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("data_key", data)
            }
            return fragment
        }
    }
}
