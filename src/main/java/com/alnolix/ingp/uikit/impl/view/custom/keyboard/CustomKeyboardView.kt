/*
 * registerEditText pairs each field with a number keypad whose controller edits that field's text
 * directly, and stores the pair in keyboards; showKeyboardOf then makes that keypad the single
 * child of this view. The keypad shown changes when a registered field gains focus while this view
 * is attached to a window, or when the field's EditTextView is clicked. Every keypad reports to
 * one shared listener that forwards only special keys, and setDisableButton applies one list of
 * disabled keys to all keypads.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.text.Editable
import android.view.inputmethod.BaseInputConnection
import android.widget.EditText
import android.widget.LinearLayout
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.layouts.KeyboardLayout
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.layouts.NumberDecimalKeyboardLayout

/**
 * The in-screen keypad. Each registered EditText gets a keypad whose keys type into it; the keypad
 * of the focused (or last tapped) field is the one shown. DONE, CANCEL and the other special keys
 * go to the OnSpecialKeyDownListener.
 */
class CustomKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class KeyboardType {
        NUMBER_DECIMAL
    }

    interface EditTextViewClickListener {
        fun onEditTextViewClicked(editTextView: EditTextView)
    }

    /**
     * Keypads in registration order, keyed by field; registering the same field again replaces its
     * keypad.
     */
    private val keyboards = LinkedHashMap<EditText, KeyboardLayout>()
    private var disabledKeys: List<SpecialKey> = emptyList()
    private var onSpecialKeyDownListener: KeyboardController.OnSpecialKeyDownListener? = null
    private var editTextViewClickListener: EditTextViewClickListener? = null

    /**
     * Shared by every keypad; characters are ignored here because the controller has already typed
     * them, and long presses do nothing.
     */
    private val keyboardListener = object : KeyboardListener {
        override fun characterClicked(c: Char) {}

        override fun specialKeyClicked(key: SpecialKey) {
            onSpecialKeyDownListener?.onKeyDown(key)
        }

        override fun specialKeyLongClicked(key: SpecialKey, keyboardController: KeyboardController) {}
    }

    /**
     * Fields that were never registered are skipped by the lookup in showKeyboardOf.
     */
    private val focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        (newFocus as? EditText)?.let { showKeyboardOf(it) }
    }

    init {
        orientation = VERTICAL
    }

    fun setOnSpecialKeyDownListener(listener: KeyboardController.OnSpecialKeyDownListener) {
        onSpecialKeyDownListener = listener
    }

    fun setEditTextViewClickListener(listener: EditTextViewClickListener) {
        editTextViewClickListener = listener
    }

    /**
     * Only makes the view visible; the keypad shown is still the one showKeyboardOf last chose.
     */
    fun showKeyBoard(context: Context, keyboardType: KeyboardType) {
        visibility = View.VISIBLE
    }

    fun registerEditText(
        keyboardType: KeyboardType,
        editText: EditText,
        disableButtonList: List<SpecialKey>? = null,
        editTextView: EditTextView? = null
    ) {
        val controller = InputKeyboardController(EditTextInputConnection(editText))
        val keyboard = when (keyboardType) {
            KeyboardType.NUMBER_DECIMAL -> NumberDecimalKeyboardLayout(context, controller)
        }
        keyboard.createKeyboard()
        keyboard.registerListener(keyboardListener)
        keyboards[editText] = keyboard
        // Keeps the system keyboard from opening when the field takes focus.
        editText.showSoftInputOnFocus = false
        editTextView?.setEditTextViewClickListener(object : EditTextView.EditTextViewClickListener {
            override fun onEditTextViewClicked(view: View) {
                showKeyboardOf(editText)
                editTextViewClickListener?.onEditTextViewClicked(editTextView)
            }
        })
        // The first field registered shows its keypad at once; later fields show theirs only if
        // they already have focus.
        if (keyboards.size == 1 || editText.hasFocus()) {
            showKeyboardOf(editText)
        }
        // Replaces the disabled list for all keypads, so registering a field with a null list
        // enables the keys again on every keypad.
        setDisableButton(disableButtonList)
    }

    /**
     * Dims and disables the given keys on every keypad; null enables them all again.
     */
    fun setDisableButton(disableButtonList: List<SpecialKey>?) {
        disabledKeys = disableButtonList ?: emptyList()
        keyboards.values.forEach { keyboard ->
            listOf(SpecialKey.BACKSPACE, SpecialKey.DONE, SpecialKey.CANCEL).forEach {
                keyboard.setEnableButton(it, it !in disabledKeys)
            }
        }
    }

    private fun showKeyboardOf(editText: EditText) {
        val keyboard = keyboards[editText] ?: return
        // Skips the swap when this keypad already shows; removeAllViews keeps at most one keypad
        // as a child.
        if (keyboard.parent != this) {
            removeAllViews()
            addView(keyboard)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed on detach, so the focus listener is registered only while
        // this view is attached to a window.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
        super.onDetachedFromWindow()
    }

    /**
     * Digits are typed as they come; BACKSPACE deletes the character before the cursor.
     */
    private class InputKeyboardController(inputConnection: android.view.inputmethod.InputConnection) :
        KeyboardController(inputConnection) {

        override fun maxCharacters() = Int.MAX_VALUE

        override fun handleKeyStroke(c: Char) {
            addCharacter(c)
        }

        override fun handleKeyStroke(key: SpecialKey) {
            // Only BACKSPACE edits the text; every special key still reaches the listeners through
            // onKeyStroke.
            if (key == SpecialKey.BACKSPACE) deletePreviousCharacter()
        }
    }

    /**
     * Edits the field's own text, whatever its input type.
     */
    private class EditTextInputConnection(private val editText: EditText) : BaseInputConnection(editText, true) {
        override fun getEditable(): Editable = editText.text
    }
}
