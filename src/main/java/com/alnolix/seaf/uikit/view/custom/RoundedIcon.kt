/*
 * Draws a filled circle with a short uppercase label centred on it, the label being the first
 * letter of each space-separated word of a name. Colours come from XML attributes at construction,
 * from the setters, or from two random schemes. Each setter stores the value, updates its Paint
 * and invalidates, so onDraw only reads the two Paints and the label. The random background scheme
 * picks black or white text by weighted luminance so the label stays readable.
 */
package com.alnolix.seaf.uikit.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.alnolix.ingp.uikit.R

import java.util.Locale

/**
 * Display a rounded background with a text inside.
 * Does not apply to the user input, just to specific text.
 *
 */
class RoundedIcon @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Holds the already abbreviated label, not the raw name; while it is empty only the circle is
     * drawn.
     */
    private var displayText : String = ""
    private var displayBackgroundColor : Int = Color.WHITE
    private var displayTextColor : Int = Color.BLACK
    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = displayBackgroundColor
    }

    /**
     * Attributes are read before updateUiViews, which copies the resolved colours into the Paints;
     * without attributes the view keeps a white background and black text.
     */
    init {
        attrs?.let { initAttr(it) }
        updateUiViews()
    }

    private fun updateUiViews() {
        // Text size comes only from this dimension resource; no setter changes it.
        textPaint.textSize = resources.getDimension(R.dimen.font_size_12_micro)
        textPaint.color = displayTextColor
        backgroundPaint.color = displayBackgroundColor
    }

    private fun initAttr(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedIcon)
        // The attribute holds a full name, and a missing one yields an empty label, which the same
        // abbreviation as setDisplayText then processes.
        displayText = typedArray.getString(R.styleable.RoundedIcon_displayText) ?: EMPTY_STRING
        displayText = getDisplayTextFromName(displayText)
        displayTextColor = typedArray.getColor(R.styleable.RoundedIcon_displayTextColor, displayTextColor)
        displayBackgroundColor = typedArray.getColor(R.styleable.RoundedIcon_displayBackgroundColor, displayBackgroundColor)
        typedArray.recycle()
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
        val newBackgroundColor = randomBackgroundColor()
        val newTextColor = blackOrWhiteOf(newBackgroundColor)
        setDisplayTextColor(newTextColor)
        setDisplayBackgroundColor(newBackgroundColor)
    }

    /**
     * For example, "ada king lovelace" gives "AKL"; repeated spaces make empty parts that add
     * nothing. Locale.ROOT keeps the upper-casing the same on every device locale.
     */
    private fun getDisplayTextFromName(name: String): String {
        val parts = name.split(EMPTY_SPACE)
        val outputText = StringBuffer()
        for (part in parts) {
            outputText.append(part.firstOrNull() ?: EMPTY_STRING)
        }
        return outputText.toString().toUpperCase(Locale.ROOT)
    }

    /**
     * Channels are capped low so the colour stays dark against the white background set with it;
     * even the maximum (55, 109, 21) weighs about 82.8 with the luminance weights used below.
     */
    private fun randomTextColorOnWhiteBackground(): Int {
        val r = (0..55).random()
        val g = (0..109).random()
        val b = (0..21).random()
        return Color.rgb(r, g, b)
    }

    private fun randomBackgroundColor(): Int {
        val r = (0..MAXIMUM_INT_COLOR).random()
        val g = (0..MAXIMUM_INT_COLOR).random()
        val b = (0..MAXIMUM_INT_COLOR).random()
        return Color.rgb(r, g, b)
    }

    private fun blackOrWhiteOf(backgroundColor: Int): Int {
        // Leading digit keeps a fixed 7-char "1rrggbb" layout for the substrings below
        val colorInHexString = Integer.toString((backgroundColor and 0xFFFFFF) or 0x1000000, DEFAULT_RADIX)
        val rgb = IntArray(3)
        // For 0x3366CC the string is "13366cc", so the three slices parse to 51, 102 and 204.
        rgb[0] = Integer.parseInt(colorInHexString.substring(FIRST_POINT_COLOR, SECOND_POINT_COLOR), DEFAULT_RADIX)
        rgb[1] = Integer.parseInt(colorInHexString.substring(SECOND_POINT_COLOR, THIRD_POINT_COLOR), DEFAULT_RADIX)
        rgb[2] = Integer.parseInt(colorInHexString.substring(THIRD_POINT_COLOR, FOURTH_POINT_COLOR), DEFAULT_RADIX)

        // For that example, 0.299*51 + 0.587*102 + 0.114*204 ≈ 98.4, which is not above 186, so
        // the text is white; lighter backgrounds above the threshold get black text.
        val colorLuminanceIntensityReference = RED_MAXIMUM_INTENSITY * rgb[0] + GREEN_MAXIMUM_INTENSITY * rgb[1] + BLUE_MAXIMUM_INTENSITY * rgb[2]
        return if (colorLuminanceIntensityReference > COLOR_THRESHOLD) {
            Color.BLACK
        } else {
            Color.WHITE
        }
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    override fun onDraw(canvas: Canvas) {
        val radius = width / 2f
        canvas?.drawCircle(width / 2f, height / 2f, radius, backgroundPaint)
        val text = displayText
        val middle = textPaint.measureText(text)
        // ascent is negative, so subtracting half of descent plus ascent from the vertical centre
        // lowers the baseline until the glyphs sit centred.
        canvas?.drawText(text,
                (width - middle) / 2, ((height / 2) - (textPaint.descent() + textPaint.ascent()) / 2), textPaint)
    }

    companion object {
        private const val DEFAULT_RADIX = 16
        private const val COLOR_THRESHOLD = 186
        private const val EMPTY_STRING = ""
        private const val EMPTY_SPACE = " "
        private const val RED_MAXIMUM_INTENSITY = 0.299f
        private const val GREEN_MAXIMUM_INTENSITY = 0.587f
        private const val BLUE_MAXIMUM_INTENSITY = 0.114f
        private const val FIRST_POINT_COLOR = 1
        private const val SECOND_POINT_COLOR = 3
        private const val THIRD_POINT_COLOR = 5
        private const val FOURTH_POINT_COLOR = 7
        private const val MAXIMUM_INT_COLOR = 255
    }
}
