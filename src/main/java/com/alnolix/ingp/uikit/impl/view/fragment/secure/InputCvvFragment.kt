/*
 * Collects a card CVV on a custom numeric keyboard and returns it, or a cancel, to the calling
 * screen. onViewCreated binds the views, reads the bypass flag and registers the inner text field
 * with the keyboard along with an initial set of disabled keys. It then prefills any CVV from data
 * and attaches textWatcher. From then on, each text change runs setEnableButtonConfirm, which
 * enables DONE only for 3 to 4 digits, or for an empty field when bypass is allowed. The CANCEL
 * and DONE keys write their result into returnData and call returnScreenWithInvokedAction, and the
 * watcher is removed in onDestroyView.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.secure

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InputCvvScreen
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

class InputCvvFragment : BaseFragment() {

    companion object {
        /**
         * Inclusive bounds of the length range checked in isCvvValid.
         */
        private const val CVV_MIN_LENGTH = 3
        private const val CVV_MAX_LENGTH = 4
        fun newInstance(data: HashMap<String, *>): InputCvvFragment {
            val args = Bundle().apply {
                putSerializable("data_key", data)
            }
            val fragment = InputCvvFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read once in onViewCreated, before the keyboard is set up, because both the initial disabled
     * keys and setEnableButtonConfirm depend on it.
     */
    private var isAllowByPass = false

    private var textTitleInputCvv: TextView? = null
    private var textMessageInputCvv: TextView? = null
    private var edtInputCvv: EditTextView? = null
    private var keyboardView: CustomKeyboardView? = null


    override fun onProvideScreenId(): InputCvvScreen = InputCvvScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textTitleInputCvv = view.findViewById(R.id.text_title_cvv_number)
        textMessageInputCvv = view.findViewById(R.id.text_message_cvv_number)
        edtInputCvv = view.findViewById(R.id.edt_input_cvv_number)
        keyboardView = view.findViewById(R.id.keyBoardView)

        // A missing flag counts as false, so the CVV is always validated.
        isAllowByPass = data.getData(InputCvvScreen.IS_ALLOW_BY_PASS) ?: false

        textTitleInputCvv?.text =
            stringProvider?.getString("input_cvv_title_text", R.string.input_cvv_title_text)

        updateHeaderCenterTitle(
            stringProvider?.getString("input_cvv_header_text", R.string.input_cvv_header_text)
        )

        keyboardView?.apply {
            // Any non-digit character this keyboard type produces makes isCvvValid fail.
            showKeyBoard(context, CustomKeyboardView.KeyboardType.NUMBER_DECIMAL)
            setOnSpecialKeyDownListener(onSpecialKeyDownListener)

            edtInputCvv?.let {
                // This is the field's text before the prefill below, so the initial disabled keys
                // reflect that text, not the CVV from data.
                val cvv: String = it.getText()
                // For example, with bypass allowed, "" gives null (nothing disabled); "12"
                // disables DONE, and "123" gives null.
                val initDisableButtonList = if (isAllowByPass && cvv.isEmpty()) {
                    //Cvv will not validate if isAllowByPass is true and cvv is empty
                    //so will not disable button
                    null
                } else {
                    if (isCvvValid(cvv)) {
                        null
                    } else {
                        listOf(KeyboardController.SpecialKey.DONE)
                    }
                }
                // the inner text field of EditTextView is what the keyboard types into
                it.findViewById<TextInputView>(R.id.editText)?.let { editText ->
                    registerEditText(
                        CustomKeyboardView.KeyboardType.NUMBER_DECIMAL,
                        editText,
                        initDisableButtonList
                    )
                }
            }
        }

        edtInputCvv?.run {
            val currentCvv = data.getData(InputCvvScreen.CVV_NUMBER)
            // The watcher is attached before setText, so if setText notifies watchers, the DONE
            // state is re-evaluated for the prefilled CVV.
            addTextChangedListener(textWatcher)
            setText(currentCvv)
            // Puts the cursor after the prefilled CVV, or at 0 when there is none.
            currentCvv?.let {
                setSelection(currentCvv.length)
            } ?: setSelection(0)
            // The message gets visibility CVV_MAX_LENGTH (4, the value of View.INVISIBLE) once the
            // text changes.
            doAfterTextChangedVisibility(
                view = textMessageInputCvv,
                visibility = CVV_MAX_LENGTH
            )
            //Apply max cvv length configuration
            data.getData(InputCvvScreen.CVV_NUMBER_MAX_LENGTH)?.let {
                // LengthFilter drops input beyond the configured length; for example, with 3, a
                // fourth digit is not accepted, though isCvvValid itself allows 4.
                setFilter(arrayOf(InputFilter.LengthFilter(it)))
            }
        }
        // Both rely on the views bound above, so they run last.
        handleRetryInputCvvNumber()
        handleUiActionBack()
    }

    private fun handleRetryInputCvvNumber() {
        // getData gives a nullable value here; comparing it to true treats a missing flag as no
        // retry.
        if (data.getData(InputCvvScreen.IS_RETRY_INPUT_CVV_NUMBER) == true) {
            edtInputCvv?.apply {
                setStateError(true)
                isSelected = true
            }
            textMessageInputCvv?.text =
                stringProvider?.getString("input_cvv_message_text", R.string.input_cvv_message_text)
        }
    }

    private fun handleUiActionBack() {
        // Only BACK is wired, to the header's left image; all other actions in uiActionList are
        // ignored here.
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.BACK -> headerCustomView?.imgLeft?.let { imageView ->
                    setupUiAction(
                        view = imageView,
                        uiAction = uiAction
                    )
                }
                else -> Unit
            }
        }
    }

    private val onSpecialKeyDownListener =
        object : KeyboardController.OnSpecialKeyDownListener {
            override fun onKeyDown(key: KeyboardController.SpecialKey) {
                when (key) {
                    KeyboardController.SpecialKey.CANCEL -> {
                        // Cancel returns only the action, without any CVV.
                        returnData.putData(
                            InputCvvScreen.SELECTED_UI_ACTION,
                            UiAction.CANCEL
                        )
                        returnScreenWithInvokedAction()
                    }

                    KeyboardController.SpecialKey.DONE -> {
                        returnData.putData(
                            InputCvvScreen.SELECTED_UI_ACTION,
                            UiAction.OK
                        )
                        // With bypass allowed and an empty field, DONE stays enabled, so the
                        // returned CVV can be empty; a null field gives a null entry.
                        returnData.putData(
                            InputCvvScreen.CVV_NUMBER,
                            edtInputCvv?.getText()
                        )
                        returnScreenWithInvokedAction()
                    }
                    else -> {}
                }
            }
        }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            // s.toString() on a null Editable gives the string "null", which fails isCvvValid
            // because it contains letters, so DONE is disabled.
            setEnableButtonConfirm(s.toString())
        }
    }

    /**
     * The null branch does nothing; when called from textWatcher, cvv is never null.
     */
    private fun setEnableButtonConfirm(cvv: String?) {
        if (cvv != null) {
            if (isAllowByPass && cvv.isEmpty()) {
                //Cvv will not validate if isAllowByPass is true and cvv is empty
                //so will enable button
                keyboardView?.setDisableButton(null)
            } else {
                if (isCvvValid(cvv)) {
                    keyboardView?.setDisableButton(null)
                } else {
                    keyboardView?.setDisableButton(listOf(KeyboardController.SpecialKey.DONE))
                }
            }
        }
    }

    private fun isCvvValid(value: String): Boolean {
        // For example, "0123" passes, while "12", "12a4" and "12345" fail on length or on
        // non-digit characters.
        return (value.length in CVV_MIN_LENGTH..CVV_MAX_LENGTH && value.all { it.isDigit() })
    }

    override fun onDestroyView() {
        // Detached before the base teardown so that no further text change runs
        // setEnableButtonConfirm for a destroyed view.
        edtInputCvv?.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }
}
