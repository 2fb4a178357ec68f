/*
 * create hooks a text watcher and a layout listener to the field, so autoSize reruns after every
 * edit and every width change, and each setter stores a new bound and reruns it too. autoSize
 * measures the text with a copy of the field's paint, lowers the size until the text fits, applies
 * it in pixels and then tells the size listeners.
 */
package com.alnolix.ingp.uikit.impl.view.custom

import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

/**
 * Shrinks the text of a field, between its minimum and maximum size, until the text fits its
 * width; the size grows back up to the maximum as text is removed. Sizes are kept in pixels.
 */
class AutoSizeInputHelper private constructor(private val textView: TextView) {

    interface OnTextSizeChangeListener {
        fun onTextSizeChange(textSize: Float, oldTextSize: Float)
    }

    private val listeners = mutableListOf<OnTextSizeChangeListener>()
    /**
     * Upper bound of the search, in pixels; it starts at the field's current size and is replaced
     * by setTextSize and setMaxTextSize.
     */
    private var maxTextSize: Float = textView.textSize
    private var minTextSize: Float = 1f
    private var maxLines: Int = 1
    /**
     * True only while autoSize applies a size, so setTextSize ignores calls made during that step
     * and maxTextSize keeps the requested size rather than the shrunk one.
     */
    private var isAdjusting = false

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            autoSize()
        }
    }

    fun addOnTextSizeChangeListener(listener: OnTextSizeChangeListener): AutoSizeInputHelper {
        listeners.add(listener)
        return this
    }

    fun setTextSize(unit: Int, size: Float) {
        if (isAdjusting) return
        maxTextSize = toPx(unit, size)
        autoSize()
    }

    fun setMaxTextSize(unit: Int, size: Float) {
        maxTextSize = toPx(unit, size)
        autoSize()
    }

    fun setMinTextSize(unit: Int, minSize: Float) {
        minTextSize = toPx(unit, minSize)
        autoSize()
    }

    fun setMaxLinesText(lines: Int) {
        maxLines = lines
        autoSize()
    }

    private fun autoSize() {
        val width = textView.width - textView.compoundPaddingLeft - textView.compoundPaddingRight
        // There is nothing to fit before layout gives the field a width; the layout listener
        // reruns this once it has one.
        if (width <= 0) return
        val text = textView.text?.toString() ?: ""
        val paint = TextPaint(textView.paint)
        var size = maxTextSize
        paint.textSize = size
        // Measures the whole text on one line against width times maxLines, stepping down 1px at a
        // time: with a width of 300 and two lines, the text must measure 600px or less.
        while (size > minTextSize && paint.measureText(text) > width * maxLines) {
            size -= 1f
            paint.textSize = size
        }
        // Clamps the last step: a max of 20.5px and a min of 20px end the loop at 19.5px, which is
        // raised here to 20px.
        size = maxOf(size, minTextSize)
        val oldSize = textView.textSize
        if (size != oldSize) {
            isAdjusting = true
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            isAdjusting = false
            listeners.forEach { it.onTextSizeChange(size, oldSize) }
        }
    }

    private fun toPx(unit: Int, size: Float): Float =
        TypedValue.applyDimension(unit, size, textView.resources.displayMetrics)

    companion object {
        fun create(textView: TextView, attrs: AttributeSet?, defStyle: Int): AutoSizeInputHelper {
            val helper = AutoSizeInputHelper(textView)
            textView.addTextChangedListener(helper.textWatcher)
            textView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
                if (right - left != oldRight - oldLeft) helper.autoSize()
            }
            return helper
        }
    }
}
