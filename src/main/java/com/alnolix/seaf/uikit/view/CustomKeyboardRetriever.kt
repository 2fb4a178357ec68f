package com.alnolix.seaf.uikit.view

import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView

/**
 * Interface used to retrieve a custom keyboard.
 *
 * @property customKeyBoard A [CustomKeyboardView] to be used.
 */
interface CustomKeyboardRetriever {
    /**
     * A val, so implementers decide whether each read returns the same view.
     */
    val customKeyBoard: CustomKeyboardView
}
