package com.alnolix.seaf.uikit.view.custom.keyboard.layouts

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Button
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey.BACKSPACE
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey.CANCEL
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey.DONE

/**
 * Number keyboard layout.
 */

class NumberDecimalKeyboardLayout @JvmOverloads constructor(

        context: Context,
        controller: KeyboardController? = null

) : KeyboardLayout(context, controller) {

    private val controller = controller

    /**
     * Create the views of the keyboard View.
     * Contain all the buttons
     * @param rootView Main keyboard view
     */
    override fun createViews(rootView: View) {
        // Every id must exist under rootView; a missing one yields null for the non-null Button
        // parameter and fails there.
        with(rootView) {
            createButton('1', findViewById(R.id.btnOne))
            createButton('2', findViewById(R.id.btnTwo))
            createButton('3', findViewById(R.id.btnThree))
            createButton('4', findViewById(R.id.btnFour))
            createButton('5', findViewById(R.id.btnFive))
            createButton('6', findViewById(R.id.btnSix))
            createButton('7', findViewById(R.id.btnSeven))
            createButton('8', findViewById(R.id.btnEight))
            createButton('9', findViewById(R.id.btnNine))
            createButton('0', findViewById(R.id.btnZero))
            cancelBtn = createButton(CANCEL, findViewById(R.id.button_cancel))
            backspaceBtn = createButton(BACKSPACE, findViewById(R.id.button_backspace))
            doneBtn = createButton(DONE, findViewById(R.id.button_enter))
        }
    }

    /**
     * Create a single view for a character key.
     *
     * @param c Character to be entered by this key
     * @param button Button to be configured for this key
     *
     * @return Button configured for this key
     */
    override fun createButton(c: Char, button: Button) =
            button.apply {
                // Qualified because inside button.apply a bare textSize would resolve to the
                // Button's own size; the layout's value is applied in SP units.
                this@NumberDecimalKeyboardLayout.textSize.apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, this) }
                textColor.apply { setTextColor(this) }
                // Inside apply, typeface resolves to the Button's current typeface, so only the
                // style comes from the layout.
                setTypeface(typeface, textStyle)
                // With no controller, a key press does nothing.
                setOnClickListener {
                    controller?.apply {
                        onKeyStroke(c)
                    }
                }
            }

    /**
     * Create a single view for a special key.
     *
     * @param key Special key to be managed by this key
     * @param button Button to be configured for this key
     *
     * @return Button configured for this key
     */
    override fun createButton(key: KeyboardController.SpecialKey, button: Button) =
            button.apply {
                setOnClickListener {
                    controller?.apply {
                        onKeyStroke(key)
                    }
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                setOnLongClickListener {
                    dispathAnEventOnLongClick(key)
                }
            }

    /**
     * Dispath an event on long click for special keys only.
     * @param key Special key to be managed by this key
     * @return Boolean
     */
    override fun dispathAnEventOnLongClick(key: KeyboardController.SpecialKey): Boolean {
        controller?.apply {
            // The controller passes itself as the second argument.
            onKeyLongStroke(key, this)
        }
        // Always true, even with no controller, so the long press is consumed either way.
        return true
    }

}
