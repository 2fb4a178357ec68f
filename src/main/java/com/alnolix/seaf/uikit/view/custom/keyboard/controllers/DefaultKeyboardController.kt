/*
 * Controller that inserts every typed character and maps four editing keys to deletions and cursor
 * moves, after first passing each special key to the base handler.
 */
package com.alnolix.seaf.uikit.view.custom.keyboard.controllers

import android.view.inputmethod.InputConnection
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey.BACK
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey.BACKSPACE
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey.DELETE
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey.FORWARD

/**
 * The largest Int, so this controller sets no practical length limit.
 */
private const val MAX_CHARACTERS = Int.MAX_VALUE

@Suppress("LeakingThis")
open class DefaultKeyboardController(inputConnection: InputConnection) : KeyboardController(inputConnection) {

    override fun maxCharacters() = MAX_CHARACTERS

    override fun handleKeyStroke(c: Char) {
        // Subclasses override this to filter characters before adding them.
        addCharacter(c)
    }

    /**
     * Any other key gets only the base class handling from the super call.
     */
    override fun handleKeyStroke(key: SpecialKey) {
        super.handleKeyStroke(key)
        when (key) {
            DELETE -> deleteNextCharacter()
            BACKSPACE -> deletePreviousCharacter()
            FORWARD -> moveCursorForwardAction()
            BACK -> moveCursorBackAction()
            else -> return
        }
    }
}
