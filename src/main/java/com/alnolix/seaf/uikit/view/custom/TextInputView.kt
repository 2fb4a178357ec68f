/*
 * An EditText that passes text size and line limits on to an AutoSizeInputHelper and consumes the
 * back key before the input method gets it. Each size or line change goes to the superclass first,
 * then to the helper once one exists.
 */
package com.alnolix.seaf.uikit.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class TextInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatEditText(context, attrs), AutoSizeInputHelper.OnTextSizeChangeListener {

    /**
     * This is still null while the superclass constructor runs, and that constructor may call
     * setTextSize or setLines, hence the null checks.
     */
    private var autoSizeInputHelper: AutoSizeInputHelper? = null

    init {
        initialise(attrs, defStyle)
    }

    /**
     * Returning true marks back as handled ahead of the input method; other keys return false and
     * dispatch normally.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun initialise(attrs: AttributeSet?, defStyle: Int) {
        autoSizeInputHelper = AutoSizeInputHelper.create(this, attrs, defStyle)
        // The return value replaces the field, so the helper must be returned for later calls to
        // reach it.
        autoSizeInputHelper = this.autoSizeInputHelper!!.addOnTextSizeChangeListener(this)
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        if (autoSizeInputHelper != null) {
            autoSizeInputHelper!!.setTextSize(unit, size)
        }
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        if (autoSizeInputHelper != null) {
            autoSizeInputHelper!!.setMaxLinesText(lines)
        }
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        if (autoSizeInputHelper != null) {
            autoSizeInputHelper!!.setMaxLinesText(maxLines)
        }
    }

    fun setMaxTextSize(unit: Int, size: Float) {
        if (autoSizeInputHelper != null) {
            autoSizeInputHelper!!.setMaxTextSize(unit, size)
        }
    }

    fun setMinTextSize(unit: Int, minSize: Float) {
        if (autoSizeInputHelper != null) {
            autoSizeInputHelper!!.setMinTextSize(unit, minSize)
        }
    }

    override fun onTextSizeChange(textSize: Float, oldTextSize: Float) {}
}
