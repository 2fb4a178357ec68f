/*
 * Extends AppCompatEditText so that the text-size and line-count setters are also forwarded to an
 * AutoSizeInputHelper, which is created in the constructor with this view registered as its
 * text-size listener. The back key is swallowed before the input method sees it. Public setters
 * expose the helper's maximum and minimum text size.
 */
package com.alnolix.ingp.uikit.impl.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class TextInputView : AppCompatEditText, AutoSizeInputHelper.OnTextSizeChangeListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs
    ) {
        // Any override reached before this line, including calls from the superclass constructor,
        // finds the helper still null and updates only the base view.
        initialise(attrs, defStyle)
    }


    // Consumes the back key before the IME sees it
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private var autoSizeInputHelper: AutoSizeInputHelper? = null

    private fun initialise(attrs: AttributeSet?, defStyle: Int) {
        //  Setup default text size and adds listener
        autoSizeInputHelper = AutoSizeInputHelper.create(this, attrs, defStyle)
            .addOnTextSizeChangeListener(this)
    }


    /**
     * The base view is updated first, and then the helper receives the same unit and size.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        autoSizeInputHelper?.setTextSize(unit, size)
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        autoSizeInputHelper?.setMaxLinesText(lines)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        autoSizeInputHelper?.setMaxLinesText(maxLines)
    }

    //  Allows check max and min text size for this view
    fun setMaxTextSize(unit: Int, size: Float) {
        autoSizeInputHelper?.setMaxTextSize(unit, size)
    }

    fun setMinTextSize(unit: Int, minSize: Float) {
        autoSizeInputHelper?.setMinTextSize(unit, minSize)
    }

    override fun onTextSizeChange(textSize: Float, oldTextSize: Float) {
    }
}
