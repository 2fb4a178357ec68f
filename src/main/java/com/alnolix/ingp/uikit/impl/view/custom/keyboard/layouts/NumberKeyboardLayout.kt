/*
 * A keyboard layout subclass that passes its optional controller to the base class and gives its
 * own bodies for the four button-factory overrides.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.layouts

import android.content.Context
import android.view.View
import android.widget.Button

import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey

class NumberKeyboardLayout(context: Context, controller: KeyboardController? = null) :
    KeyboardLayout(context,controller) {

    override fun createButton(letter: Char, button: Button): Button {
        TODO("not implemented")
    }

    override fun createViews(rootView: View) {
        TODO("not implemented")
    }

    override fun createButton(key: SpecialKey, button: Button): Button {
        TODO("not implemented")
    }

    override fun dispathAnEventOnLongClick(key: SpecialKey): Boolean {
        TODO("not implemented")
    }
}
