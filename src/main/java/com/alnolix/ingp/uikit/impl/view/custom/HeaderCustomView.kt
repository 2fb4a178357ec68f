/*
 * Builds a header bar by inflating a fixed layout into this LinearLayout and keeping references to
 * its centered and left titles and its left and right images. The constructor runs a fixed
 * sequence. It finds the child views, reads the XML attributes when any were given, and then
 * pushes the stored title, item color and background color into those views. After construction,
 * setColorItem and setBackgroundHeader recolor the views directly and leave the stored fields
 * unchanged.
 */
package com.alnolix.ingp.uikit.impl.view.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alnolix.ingp.uikit.R

class HeaderCustomView : LinearLayout {

    var tvTitleCenter: TextView? = null
    var tvTitleLeft: TextView? = null
    var imgLeft: ImageView? = null
    var imgRight: ImageView? = null

    private var rootViewHeader: View? = null

    private var textTitle: String? = null
    private var mBackgroundColor: Int = 0
    private var mColorItem: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        // With attachToRoot set to true, the layout is added under this view and the returned view
        // is this header itself, so the lookups in initView search only its own children.
        val view = LayoutInflater.from(context).inflate(
            R.layout.ui_kit_common_impl_header_custom_view,
            this,
            true
        )

        initView(view)
        // When the view is created from code, attrs is null and both colors stay 0, which is a
        // fully transparent ARGB value; updateUiView still applies them.
        attrs?.let { initAttr(it) }

        updateUiView()

    }

    private fun initView(view: View) {
        tvTitleCenter = view.findViewById(R.id.tvTitleCenter)
        tvTitleLeft = view.findViewById(R.id.tvTitleLeft)
        imgLeft = view.findViewById(R.id.imgLeft)
        imgRight = view.findViewById(R.id.imgRight)
        rootViewHeader = view.findViewById(R.id.rootViewHeader)
    }

    private fun initAttr(attrs: AttributeSet) {

        val attributesArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HeaderCustomView
        )

        mColorItem =
            attributesArray.getColor(
                R.styleable.HeaderCustomView_colorItemCustom,
                ContextCompat.getColor(context, R.color.white)
            )

        // The background comes from the theme's colorPrimary rather than from the styleable array,
        // so a background set in XML attributes has no effect here.
        TypedValue().apply {
            context.theme.resolveAttribute(R.attr.colorPrimary, this, true)
            mBackgroundColor = this.data
        }

        textTitle = attributesArray.getString(R.styleable.HeaderCustomView_textTitleCustom)

        attributesArray.recycle()
    }


    private fun updateUiView() {
        updateColorItemViews(mColorItem)

        rootViewHeader?.setBackgroundColor(mBackgroundColor)

        textTitle?.let { text->
            tvTitleCenter?.text = text
        }
    }

    fun setBackgroundHeader(idResourceColor: Int) {
        rootViewHeader?.setBackgroundColor(idResourceColor)
    }

    fun setColorItem(idResourceColor: Int){
        updateColorItemViews(idResourceColor)
    }

    private fun updateColorItemViews(idResourceColor:Int){
        tvTitleCenter?.setTextColor(idResourceColor)
        tvTitleLeft?.setTextColor(idResourceColor)
        imgLeft?.setColorFilter(idResourceColor)
    }
}
