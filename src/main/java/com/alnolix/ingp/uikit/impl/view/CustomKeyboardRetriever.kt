/*
 * Exposes the host's custom keyboard view to code that needs it.
 */
package com.alnolix.ingp.uikit.impl.view

import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView

interface CustomKeyboardRetriever {
    fun getCustomKeyBoard(): CustomKeyboardView
}
