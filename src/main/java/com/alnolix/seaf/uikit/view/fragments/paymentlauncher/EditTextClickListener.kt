/*
 * Handles a tap on a custom-keyboard edit field by turning its cursor on and clearing its error
 * state.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView

class EditTextClickListener : CustomKeyboardView.EditTextViewClickListener {
    override fun onEditTextViewClicked(editTextView: EditTextView) {
        editTextView.setCursorState(true)
        editTextView.setStateError(false)
    }
}
