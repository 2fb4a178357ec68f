package com.alnolix.seaf.uikit.view.custom.keyboard.controllers

import android.view.inputmethod.InputConnection

/**
 * Keyboard controller that accepts at most one decimal separator
 */
class NumberDecimalKeyboardController(inputConnection: InputConnection) : DefaultKeyboardController(inputConnection) {

    override fun handleKeyStroke(c: Char) {
        @Suppress("NestedBlockDepth")
        if (c == '.') {
            // A second '.' is dropped; the check covers the whole text, not only the part before
            // the cursor.
            if (inputText().contains('.')) {
                // Limit to one decimal separator
            } else {
                addCharacter(c)
            }
        } else {
            addCharacter(c)
        }
    }
}
