/*
 * Base class for an on-screen keyboard. createKeyboard stores the display settings, inflates the
 * shared key layout into this view and passes the result to the subclass's createViews, which
 * wires up each button. Subclasses keep the special-key buttons in backspaceBtn, doneBtn and
 * cancelBtn so that setEnableButton can dim and disable them later; until createViews has set
 * them, those calls change nothing. Key presses go to the optional controller, and
 * registerListener forwards listeners to it, doing nothing when the controller is null.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.layouts

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.KeyboardListener
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController.SpecialKey

abstract class KeyboardLayout(
        context: Context,
        private val controller: KeyboardController?,
        var hasNextFocus : Boolean = false
) :
        LinearLayout(context) {

    //region Classe attributes
    internal var textSize: Float = 16f
    internal var textColor: Int = 0
    internal var textStyle: Int = Typeface.NORMAL
    private var screenWidth: Float = 0f

    internal var backspaceBtn: Button? = null
    internal var doneBtn: Button? = null
    internal var cancelBtn: Button? = null
    //endregion

    //region Classe init
    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    //endregion

    //region Methods

    fun createKeyboard(
            screenWidth: Float = this.screenWidth,
            textColor: Int = this.textColor,
            textSize: Float = this.textSize,
            textStyle: Int = this.textStyle
    ) {
        // Clearing first keeps a repeated call from adding a second copy of the inflated layout.
        removeAllViews()

        // Storing the arguments makes them the defaults for the next call, so createKeyboard()
        // with no arguments rebuilds with the last settings.
        this.screenWidth = screenWidth
        this.textColor = textColor
        this.textSize = textSize
        this.textStyle = textStyle

        // With attachToRoot true, inflate returns this layout itself, so createViews searches the
        // children of this view.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.ui_kit_common_impl_keyboard_view, this, true)

        createViews(view)
    }

    fun setEnableButton(key: SpecialKey, enable: Boolean) {

        // A disabled key is drawn at 0.3 opacity and an enabled one fully opaque, besides ignoring
        // touches.
        val alpha = if (enable) ENABLED_LAYOUT_OPACITY else DISABLED_LAYOUT_OPACITY

        when (key) {
            SpecialKey.BACKSPACE -> {
                backspaceBtn?.alpha = alpha
                backspaceBtn?.isEnabled = enable
            }

            SpecialKey.DONE -> {
                doneBtn?.alpha = alpha
                doneBtn?.isEnabled = enable
            }

            SpecialKey.CANCEL -> {
                cancelBtn?.alpha = alpha
                cancelBtn?.isEnabled = enable
            }

            else -> {
            }
        }
    }

    //region ButtonsFabric
    internal abstract fun createButton(letter: Char, button: Button): Button

    internal abstract fun createViews(rootView: View)

    internal abstract fun createButton(key: SpecialKey, button: Button): Button

    internal abstract fun dispathAnEventOnLongClick(key: SpecialKey): Boolean
    //endregion

    internal fun registerListener(listener: KeyboardListener) {
            // Listeners are held by the controller, not by this view.
            controller?.registerListener(listener)
    }
    //endregion

    companion object {
        private const val DISABLED_LAYOUT_OPACITY = 0.3f
        private const val ENABLED_LAYOUT_OPACITY = 1.0f
    }
}
