/*
 * Draws a filled circle with short uppercase initials centered inside it, as a single View with no
 * child layout. The text and background colors live in fields that are mirrored into two Paint
 * objects. XML attributes seed them in the constructor, and the public setters update the field
 * and the paint together and then call invalidate so onDraw repaints. The random helpers pick
 * colors by comparing weighted channel sums against one threshold: either dark text on white, or a
 * random background with black or white text chosen for contrast.
 */
package com.alnolix.ingp.uikit.impl.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.alnolix.ingp.uikit.R
import java.util.Locale

class RoundedIcon : View {

    companion object {
        private const val EMPTY_STRING = ""
        private const val EMPTY_SPACE = " "
        private const val COLOR_THRESHOLD = 186
        private const val RED_MAXIMUM_INTENSITY = 0.299f
        private const val GREEN_MAXIMUM_INTENSITY = 0.587f
        private const val BLUE_MAXIMUM_INTENSITY = 0.114f
    }

    private var displayText: String = EMPTY_STRING
    private var displayBackgroundColor: Int = Color.WHITE
    private var displayTextColor: Int = Color.BLACK

    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        // Property initializers run in declaration order before the constructor body, so this
        // picks up the initial white of displayBackgroundColor.
        color = displayBackgroundColor
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        attrs?.let { initAttr(it) }

        updateUiViews()
    }

    private fun updateUiViews() {
        textPaint.apply {
            textSize = resources.getDimension(R.dimen.font_size_12_micro)
            color = displayTextColor
        }

        backgroundPaint.color = displayBackgroundColor
    }

    private fun initAttr(attrs: AttributeSet) {
        // Each getColor falls back to the field's current value, so any attribute left out keeps
        // black text on a white background.
        context.obtainStyledAttributes(attrs, R.styleable.RoundedIcon).apply {
            displayText =
                getDisplayTextFromName(getString(R.styleable.RoundedIcon_displayText) ?: EMPTY_STRING)

            displayTextColor =
                getColor(R.styleable.RoundedIcon_displayTextColor, displayTextColor)

            displayBackgroundColor =
                getColor(R.styleable.RoundedIcon_displayBackgroundColor, displayBackgroundColor)

            recycle()
        }
    }

    fun setDisplayText(name: String) {
        displayText = getDisplayTextFromName(name)
        invalidate()
    }

    fun setDisplayTextColor(color: Int) {
        displayTextColor = color
        textPaint.color = color
        invalidate()
    }

    fun setDisplayBackgroundColor(color: Int) {
        displayBackgroundColor = color
        backgroundPaint.color = color
        invalidate()
    }

    fun setRandomTextColor() {
        setDisplayTextColor(randomTextColorOnWhiteBackground())
        setDisplayBackgroundColor(Color.WHITE)
    }

    fun setRandomBackgroundColor() {
        randomBackgroundColor().also { newBackgroundColor ->
            blackOrWhiteOf(newBackgroundColor).also { newTextColor ->
                setDisplayTextColor(newTextColor)
                setDisplayBackgroundColor(newBackgroundColor)
            }
        }
    }

    /**
     * Splits on single spaces and keeps the first character of each piece, so "blue green sky"
     * becomes "BGS"; empty pieces from doubled or leading spaces add nothing, and an empty name
     * gives an empty string.
     */
    private fun getDisplayTextFromName(name: String): String {
        val parts: List<String> = name.split(EMPTY_SPACE)

        return StringBuffer().apply {
            parts.forEach { part ->
                append(part.firstOrNull() ?: EMPTY_STRING)
            }
        }.toString().uppercase(Locale.getDefault())
    }

    // Each channel is capped so the luminance stays under the threshold, keeping the text readable on white
    private fun randomTextColorOnWhiteBackground(): Int {
        // The caps work out to 55, 109 and 21, so the brightest possible result weighs in at about
        // 82.8, well below 186.
        val r = (0..(COLOR_THRESHOLD * RED_MAXIMUM_INTENSITY).toInt()).random()
        val g = (0..(COLOR_THRESHOLD * GREEN_MAXIMUM_INTENSITY).toInt()).random()
        val b = (0..(COLOR_THRESHOLD * BLUE_MAXIMUM_INTENSITY).toInt()).random()

        return Color.rgb(r, g, b)
    }

    private fun randomBackgroundColor() = Color.rgb(
        (0..255).random(),
        (0..255).random(),
        (0..255).random()
    )

    private fun blackOrWhiteOf(backgroundColor: Int): Int {
        val (r, g, b) = listOf(
            Color.red(backgroundColor),
            Color.green(backgroundColor),
            Color.blue(backgroundColor)
        )

        // A weighted sum above 186 picks black: white sums to 255 and gets black, pure red sums to
        // about 76.2 and gets white, and a sum of exactly 186 gets white.
        return if ((r.times(RED_MAXIMUM_INTENSITY) +
                    g.times(GREEN_MAXIMUM_INTENSITY) +
                    b.times(BLUE_MAXIMUM_INTENSITY) > COLOR_THRESHOLD)
        ) Color.BLACK
        else Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the width, so the circle fits inside the view only when the view is
        // at least as tall as it is wide.
        val radius: Float = width / 2f
        canvas?.drawCircle(width / 2f, height / 2f, radius, backgroundPaint)
        displayText.also { text ->
            val textWidth = textPaint.measureText(text)
            // Ascent is negative, so subtracting half of descent plus ascent from the midline
            // lowers the baseline enough to center the glyphs vertically; height / 2 is integer
            // division done before the float math.
            canvas?.drawText(
                text,
                (width - textWidth) / 2,
                (height / 2) - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }
}
