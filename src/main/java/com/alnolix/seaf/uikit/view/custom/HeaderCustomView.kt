/*
 * Builds a header bar from an inflated layout and keeps its two titles, two images and root view
 * in fields. Construction inflates the layout, looks up those views, reads the item color and
 * title from XML attributes and the background from the theme's colorPrimary, then applies them
 * all to the views. After that, the public setters recolor the background, or the titles and left
 * image, directly.
 */
package com.alnolix.seaf.uikit.view.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alnolix.seaf.uikit.R

/**
 * CustomView of the module header
 */
class HeaderCustomView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var tvTitleCenter: TextView? = null
    var tvTitleLeft: TextView? = null
    var imgLeft: ImageView? = null
    var imgRight: ImageView? = null
    private var rootViewHeader: View? = null
    /**
     * Item color
     */
    private var mColorItem: Int = 0
    /**
     * Background color
     */
    private var mBackgroundColor: Int = 0
    /**
     * CenteredTitle
     */
    private var textTitle: String? = null

    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.seaf_header_custom_view, this, true)
        // Must run before updateUiView, since every later step writes through these cached view
        // fields.
        initView(view)
        // Without XML attributes, mColorItem and mBackgroundColor stay 0 and textTitle stays null,
        // and updateUiView applies those values.
        if (attrs != null) {
            initAttr(attrs)
        }
        updateUiView()
    }

    /**
     * Initialize the view
     */
    private fun initView(view: View) {
        tvTitleCenter = view.findViewById(R.id.tvTitleCenter)
        tvTitleLeft = view.findViewById(R.id.tvTitleLeft)
        imgLeft = view.findViewById(R.id.imgLeft)
        imgRight = view.findViewById(R.id.imgRight)
        rootViewHeader = view.findViewById(R.id.rootViewHeader)
    }

    /**
     * Initialize attributes
     */
    private fun initAttr(attrs: AttributeSet) {
        val typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.HeaderCustomView)
        // Falls back to white when colorItemCustom is not set in XML.
        mColorItem = typedArray.getColor(R.styleable.HeaderCustomView_colorItemCustom, ContextCompat.getColor(context, R.color.white))
        val typedValue = TypedValue()
        // The background comes from the theme's colorPrimary rather than from a styleable
        // attribute, and typedValue.data is used as the color.
        context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        mBackgroundColor = typedValue.data
        textTitle = typedArray.getString(R.styleable.HeaderCustomView_textTitleCustom)
        // Recycling must come after the last read from typedArray.
        typedArray.recycle()
    }

    /**
     * Applies the item color, the background color and the centered title to the views
     */
    private fun updateUiView() {
        updateColorItemViews(mColorItem)
        rootViewHeader?.setBackgroundColor(mBackgroundColor)
        // The layout's own title text is kept when textTitleCustom is absent.
        if (textTitle != null)
            tvTitleCenter?.text = textTitle
    }

    /**
     * Set the background color of the header
     */
    fun setBackgroundHeader(idResourceColor: Int) {
        // The argument is passed straight through as a color value and is not resolved as a
        // resource.
        rootViewHeader?.setBackgroundColor(idResourceColor)
    }

    /**
     * Set ColorItem Custom Item
     */
    fun setColorItem(idResourceColor: Int) {
        updateColorItemViews(idResourceColor)
    }

    /**
     * Changes the titles and left image color to the specified value
     */
    private fun updateColorItemViews(idResourceColor: Int) {
        // imgRight is not tinted, so only these three views follow the item color.
        tvTitleCenter?.setTextColor(idResourceColor)
        tvTitleLeft?.setTextColor(idResourceColor)
        imgLeft?.setColorFilter(idResourceColor)
    }
}
