/*
 * A numeric keypad built on KeyboardLayout. createViews looks up the ten digit buttons and three
 * special buttons in the inflated layout, styles the digits with the stored text settings and
 * sends taps and long presses to the optional controller. The special buttons go into the
 * base-class fields so they can be enabled or disabled later.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.layouts

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Button

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey

class NumberDecimalKeyboardLayout(context: Context, private val controller: KeyboardController? = null) :
    KeyboardLayout(context,controller) {

    override fun createViews(rootView: View) {
        rootView.apply {
            // The !! turns a button id missing from the layout into a NullPointerException.
            createButton('1', findViewById(R.id.btnOne)!!)

            createButton('2', findViewById(R.id.btnTwo)!!)

            createButton('3', findViewById(R.id.btnThree)!!)

            createButton('4', findViewById(R.id.btnFour)!!)

            createButton('5', findViewById(R.id.btnFive)!!)

            createButton('6', findViewById(R.id.btnSix)!!)

            createButton('7', findViewById(R.id.btnSeven)!!)

            createButton('8', findViewById(R.id.btnEight)!!)

            createButton('9', findViewById(R.id.btnNine)!!)

            createButton('0', findViewById(R.id.btnZero)!!)

            cancelBtn = createButton(SpecialKey.CANCEL, findViewById(R.id.button_cancel)!!)
            backspaceBtn = createButton(SpecialKey.BACKSPACE, findViewById(R.id.button_backspace)!!)
            doneBtn = createButton(SpecialKey.DONE, findViewById(R.id.button_enter)!!)
        }
    }

    override fun createButton(letter: Char, button: Button): Button =
            button.apply {
        // The qualified textSize picks the keyboard's stored size, applied in sp, not the Button's
        // own textSize property.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, this@NumberDecimalKeyboardLayout.textSize)
        this.setTextColor(textColor)
        // typeface here is the button's current typeface, reused with the stored style.
        this.setTypeface(typeface, textStyle)
        setOnClickListener { controller?.onKeyStroke(letter) }
    }

    /**
     * Special keys keep their styling from the layout; only listeners are attached.
     */
    override fun createButton(key: SpecialKey, button: Button): Button {
        return button.apply {
            setOnClickListener { controller?.onKeyStroke(key) }
            setOnLongClickListener { dispathAnEventOnLongClick(key) }
        }
    }


    override fun dispathAnEventOnLongClick(key: SpecialKey): Boolean {
        controller?.onKeyLongStroke(key, controller)
        // Returning true marks the long press as consumed, so no click event follows it.
        return true
    }
}
