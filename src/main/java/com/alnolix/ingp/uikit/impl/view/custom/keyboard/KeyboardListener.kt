package com.alnolix.ingp.uikit.impl.view.custom.keyboard

import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController

/**
 * Told of every key the on-screen keyboard sends, after the controller has handled it.
 */
interface KeyboardListener {
    fun characterClicked(c: Char)
    fun specialKeyClicked(key: KeyboardController.SpecialKey)
    fun specialKeyLongClicked(key: KeyboardController.SpecialKey, keyboardController: KeyboardController)
}
