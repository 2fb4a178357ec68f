/*
 * Collects an approval code typed on a custom keyboard supplied by the hosting activity. The real
 * characters are kept in `approvalCode`, while the field only ever shows one 'X' per character.
 * The text watcher compares the field's length with the buffer's length to append or drop a
 * character, then rewrites the masked text. The keyboard's DONE key returns OK with the unmasked
 * code, and CANCEL returns CANCEL. `onAttach` must run before `onViewCreated`, because the
 * keyboard comes from the retriever captured there.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InputApprovalCodeDialog
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.CustomKeyboardRetriever
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseDialogFragment

internal class InputApprovalDialogFragment : BaseDialogFragment() {

    private var customKeyboard: CustomKeyboardView? = null
    private var customKeyboardRetriever: CustomKeyboardRetriever? = null
    private val approvalCode = StringBuilder()
    private var tvInputApprovalMessage: TextView? = null
    private var edtApproval: EditTextView? = null

    /**
     * Created once on first access, so the watcher can refer to this same property to detach and
     * re-attach itself.
     */
    private val textWatcher: TextWatcher by lazy {
    object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s?.let {
                // Example: the buffer holds "12" and the field shows "XX"; typing 3 makes "XX3",
                // length 3 > 2, so the final character '3' is appended, giving "123". One
                // character, taken from the end of the text, is added per change.
                if (it.length > approvalCode.length) {
                    approvalCode.append(it[it.length - 1])
                }
                // A shorter field drops the buffer's last character, e.g. "XXX" to "XX" turns
                // "123" into "12".
                if (it.length < approvalCode.length) {
                    approvalCode.deleteCharAt(approvalCode.length -1)
                }
            }
            edtApproval?.apply {
                // The watcher is removed while the masked text is set, because `setText` would
                // otherwise call `afterTextChanged` again and keep re-entering it.
                this.removeTextChangedListener(this@InputApprovalDialogFragment.textWatcher)
                this.setText(convertToHidePassword(approvalCode.length))
                this.addTextChangedListener(this@InputApprovalDialogFragment.textWatcher)
                // The caret is placed at the end so the next typed character lands last, which is
                // where the append logic reads it.
                this.setSelection(approvalCode.length)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement `CustomKeyboardRetriever`, the cast fails, the error
            // is only printed, and the retriever stays null, so no keyboard gets registered.
            customKeyboardRetriever = context as CustomKeyboardRetriever
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Produces one 'X' per character; a length of 0 gives an empty string.
     */
    private fun convertToHidePassword(length: Int) : String {
        val result = StringBuilder()
        for (i in 0 until length) {
            result.append('X')
        }
        return result.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvInputApprovalTitle = view.findViewById<TextView>(R.id.tvInputApprovalCode)!!
        tvInputApprovalMessage = view.findViewById(R.id.tvInputApprovalMessage)
        edtApproval = view.findViewById(R.id.edtInputApproval)
        tvInputApprovalTitle.text = stringProvider?.getString(
                "input_approval_dialog_title_text",
                R.string.input_approval_dialog_title_text
        )

        // Init value for edtApproval
        data.getData(InputApprovalCodeDialog.APPROVAL_CODE)?.let {
            // Any prefilled code is loaded into the buffer before the field is filled, so the
            // masked length matches the buffer from the start.
            approvalCode.append(it)
        }
        edtApproval?.apply {
            setText(convertToHidePassword(approvalCode.length))
            doAfterTextChangedVisibility(tvInputApprovalMessage, View.INVISIBLE)
            // The length limit applies only when the data carries a maximum length; otherwise no
            // filter is set.
            data.getData(InputApprovalCodeDialog.APPROVAL_CODE_MAX_LENGTH)?.let {
               setFilter(arrayOf(InputFilter.LengthFilter(it)))
            }
            // The watcher is attached only after the initial `setText`, so the prefilled text is
            // not processed as typed input.
            addTextChangedListener(textWatcher)
        }

        customKeyboard = customKeyboardRetriever?.getCustomKeyBoard()
        customKeyboard?.apply {
            this.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
            // The keyboard is bound to the inner `TextInputView` with id `editText` and uses the
            // NUMBER_DECIMAL layout; this is skipped when there is no keyboard.
            edtApproval?.findViewById<TextInputView>(R.id.editText)?.let {
                this.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it)
            }
        }
        // Runs last, after the field and message views have been bound.
        handleRetryInputApproval()
    }

    /**
     * This property is initialised at construction, so it is already set when `onViewCreated`
     * registers it, even though it is declared after that method.
     */
    private val onSpecialKeyDownListener: KeyboardController.OnSpecialKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {

        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.CANCEL -> {
                    returnData[InputApprovalCodeDialog.SELECTED_UI_ACTION.value] = UiAction.CANCEL
                    returnScreenWithInvokedAction(returnData)
                }
                KeyboardController.SpecialKey.DONE -> {
                    returnData[InputApprovalCodeDialog.SELECTED_UI_ACTION.value] = UiAction.OK
                    // The unmasked buffer is returned, not the 'X' text shown in the field.
                    returnData.putData(InputApprovalCodeDialog.APPROVAL_CODE, approvalCode.toString())
                    returnScreenWithInvokedAction(returnData)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    private fun handleRetryInputApproval() {
        val isRetry = data.getData(InputApprovalCodeDialog.IS_RETRY_APPROVAL_CODE)
        // Comparing with `true` treats a missing flag (null) the same as false.
        if (isRetry == true) {
            edtApproval?.apply {
                setStateError(true)
                isSelected = true
            }
            tvInputApprovalMessage?.apply {
                visibility = View.VISIBLE
                text = stringProvider?.getString(
                        "input_approval_dialog_message_text",
                        R.string.input_approval_dialog_message_text
                )
            }
        }
    }

    override fun onProvideScreenId() = InputApprovalCodeDialog

    override fun onDestroy() {
        // The watcher is detached here rather than in `onDestroyView`.
        edtApproval?.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    companion object {
        fun newInstance(data: HashMap<String, *>): InputApprovalDialogFragment {
            val fragment = InputApprovalDialogFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }
}
