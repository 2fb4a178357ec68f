/*
 * Abstract on-screen keyboard view: createKeyboard clears its children, saves the styling values,
 * inflates the shared keyboard layout into itself and passes the result to the subclass's
 * createViews, which builds the keys through the two createButton variants. The backspace, cancel
 * and done buttons are held in nullable fields that setEnableButton dims and disables, and
 * listeners are passed on to the optional controller.
 */
package com.alnolix.seaf.uikit.view.custom.keyboard.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.custom.keyboard.KeyboardListener
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey.BACKSPACE
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey.CANCEL
import com.alnolix.seaf.uikit.view.custom.keyboard.controllers.KeyboardController.SpecialKey.DONE

abstract class KeyboardLayout
@Suppress("LeakingThis")
internal constructor(context: Context, private val controller: KeyboardController?, var hasNextFocus: Boolean = false) : LinearLayout(context) {

    companion object {
        private const val ENABLED_LAYOUT_OPACITY = 1f
        private const val DISABLED_LAYOUT_OPACITY = 0.3f
        private const val DEFAULT_TEXT_SIZE = 16f
    }

    // Stays 0 until the first createKeyboard call supplies a width.
    private var screenWidth: Float = 0F
    internal var textColor: Int = 0
    internal var textStyle: Int = 0
    internal var textSize: Float = DEFAULT_TEXT_SIZE
    internal var backspaceBtn: Button? = null
    internal var cancelBtn: Button? = null
    internal var doneBtn: Button? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Each argument defaults to the stored value, so a call with no arguments rebuilds the keys
    // with the last styling used.
    fun createKeyboard(
            screenWidth: Float = this.screenWidth,
            textColor: Int = this.textColor,
            textSize: Float = this.textSize,
            textStyle: Int = this.textStyle
    ) {
        // Clearing first keeps repeated calls from stacking a second inflated copy under the
        // first.
        removeAllViews()

        this.screenWidth = screenWidth
        this.textColor = textColor
        this.textSize = textSize
        this.textStyle = textStyle

        val inflater = LayoutInflater.from(context)

        // With attachToRoot true, inflate returns this layout itself, so createViews receives the
        // keyboard view rather than a separate child.
        val rootView = inflater.inflate(R.layout.ui_kit_common_impl_keyboard_view, this, true)
        createViews(rootView)
    }

    // Disabled buttons drop to 0.3 alpha; a button that is still null, such as before createViews
    // assigns it, is skipped.
    fun setEnableButton(key: SpecialKey, enable: Boolean) {
        when (key) {
            CANCEL -> cancelBtn?.let {
                it.alpha = if (enable) ENABLED_LAYOUT_OPACITY else DISABLED_LAYOUT_OPACITY
                it.isEnabled = enable
            }
            BACKSPACE -> backspaceBtn?.let {
                it.alpha = if (enable) ENABLED_LAYOUT_OPACITY else DISABLED_LAYOUT_OPACITY
                it.isEnabled = enable
            }
            DONE -> doneBtn?.let {
                it.alpha = if (enable) ENABLED_LAYOUT_OPACITY else DISABLED_LAYOUT_OPACITY
                it.isEnabled = enable
            }
            else -> Unit // Do nothing over another keys
        }
    }

    internal abstract fun dispathAnEventOnLongClick(key: SpecialKey): Boolean

    internal abstract fun createViews(rootView: View)

    internal abstract fun createButton(c: Char, button: Button): Button

    internal abstract fun createButton(key: SpecialKey, button: Button): Button

    // Does nothing when the layout was built without a controller.
    internal fun registerListener(listener: KeyboardListener) {
        controller?.registerListener(listener)
    }
}
