/*
 * onKeyStroke runs the subclass's handleKeyStroke first and only then tells the listeners, in
 * registration order, so a listener sees the text after the edit. The helpers read the field
 * through the InputConnection, taking at most MAX_TEXT characters on each side of the cursor, and
 * write through commitText, deleteSurroundingText and setSelection.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers

import android.view.inputmethod.InputConnection
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.KeyboardListener

/**
 * Types the keys of an on-screen keyboard into a text field through its InputConnection, then tells
 * the registered listeners. Subclasses decide what a character key does.
 */
abstract class KeyboardController(private val inputConnection: InputConnection) {

    enum class SpecialKey {
        BACKSPACE,
        DELETE,
        FORWARD,
        BACK,
        DONE,
        CANCEL
    }

    interface OnSpecialKeyDownListener {
        fun onKeyDown(key: SpecialKey)
    }

    private val listeners = mutableListOf<KeyboardListener>()

    fun registerListener(listener: KeyboardListener) {
        listeners.add(listener)
    }

    fun onKeyStroke(c: Char) {
        handleKeyStroke(c)
        listeners.forEach { it.characterClicked(c) }
    }

    fun onKeyStroke(key: SpecialKey) {
        handleKeyStroke(key)
        listeners.forEach { it.specialKeyClicked(key) }
    }

    /**
     * A long press edits nothing; it only reaches the listeners, along with whatever controller
     * the caller passes.
     */
    fun onKeyLongStroke(key: SpecialKey, keyboardController: KeyboardController) {
        listeners.forEach { it.specialKeyLongClicked(key, keyboardController) }
    }

    abstract fun maxCharacters(): Int

    abstract fun handleKeyStroke(c: Char)

    /**
     * DONE and CANCEL only reach the listeners; editing keys are up to subclasses.
     */
    open fun handleKeyStroke(key: SpecialKey) {
    }

    fun inputText(): String =
        "${inputConnection.getTextBeforeCursor(MAX_TEXT, 0) ?: ""}${inputConnection.getTextAfterCursor(MAX_TEXT, 0) ?: ""}"

    private fun cursorPosition(): Int = inputConnection.getTextBeforeCursor(MAX_TEXT, 0)?.length ?: 0

    fun addCharacter(c: Char) {
        // With maxCharacters 6, a sixth digit is added to "12345" and a seventh is dropped.
        if (inputText().length < maxCharacters()) {
            inputConnection.commitText(c.toString(), 1)
        }
    }

    fun deletePreviousCharacter() {
        inputConnection.deleteSurroundingText(1, 0)
    }

    fun deleteNextCharacter() {
        inputConnection.deleteSurroundingText(0, 1)
    }

    fun moveCursorForwardAction() {
        // The position is clamped to the text: with "123" and the cursor at 3, it stays at 3;
        // moving back stops at 0 in the same way.
        val position = minOf(cursorPosition() + 1, inputText().length)
        inputConnection.setSelection(position, position)
    }

    fun moveCursorBackAction() {
        val position = maxOf(cursorPosition() - 1, 0)
        inputConnection.setSelection(position, position)
    }

    companion object {
        private const val MAX_TEXT = 10_000
    }
}
