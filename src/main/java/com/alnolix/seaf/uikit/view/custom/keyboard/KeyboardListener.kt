/*
 * Callbacks for a keyboard: typed characters, short presses of special keys, and long presses,
 * which also receive the controller.
 */
package com.alnolix.seaf.uikit.view.custom.keyboard

import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController

interface KeyboardListener {
    fun characterClicked(c: Char)
    fun specialKeyClicked(key: KeyboardController.SpecialKey)
    fun specialKeyLongClicked(key: KeyboardController.SpecialKey, keyboardController: KeyboardController)
}
