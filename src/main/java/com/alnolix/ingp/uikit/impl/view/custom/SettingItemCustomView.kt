/*
 * Inflates a settings row layout into this LinearLayout and, based on an XML integer attribute,
 * reveals either a switch or a go-to icon on it. The constructor finds the child views, reads the
 * type when attributes exist, and then applies it together with the row background. The views and
 * the name field are public, so callers fill in the title, description and switch state directly.
 */
package com.alnolix.ingp.uikit.impl.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.alnolix.ingp.uikit.PaymentSettingsOption
import com.alnolix.ingp.uikit.R

class SettingItemCustomView : LinearLayout {

    companion object {
        private const val SWITCH_BOX_TYPE = 0
        private const val GO_TO_TYPE = 1
        private const val NONE_TYPE = -1
    }

    var name: PaymentSettingsOption? = null
    var tvTitle: TextView? = null
    var tvDescription: TextView? = null
    var imgGoToIcon: ImageView? = null
    var switchItem: Switch? = null

    private var rootViewOpenableSettingItem: View? = null

    private var mBackgroundColor: Int = 0
    /**
     * Stays NONE_TYPE when the view is created from code or when the attribute is absent, and in
     * that case neither control is revealed.
     */
    private var typeSettingItemCustom: Int = NONE_TYPE

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        val view = LayoutInflater.from(context).inflate(
            R.layout.ui_kit_common_impl_setting_item_layout,
            this,
            true
        )

        initView(view)
        attrs?.let { initAttr(it) }

        updateUiView()

    }

    private fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription = view.findViewById(R.id.tvDescription)
        imgGoToIcon = view.findViewById(R.id.imgGoToIcon)
        switchItem = view.findViewById(R.id.switchItem)
        rootViewOpenableSettingItem = view.findViewById(R.id.rootViewOpenableSettingItem)
    }

    private fun initAttr(attrs: AttributeSet) {

        val attributesArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SettingItemCustomView
        )

        typeSettingItemCustom = attributesArray.getInt(
            R.styleable.SettingItemCustomView_typeSettingItemCustom,
            NONE_TYPE
        )

        attributesArray.recycle()
    }


    private fun updateUiView() {
        showButton(typeSettingItemCustom)

        // mBackgroundColor is only ever 0 here, which as an ARGB value is fully transparent.
        rootViewOpenableSettingItem?.setBackgroundColor(mBackgroundColor)

    }

    private fun showButton(typeSettingItemCustom: Int) {
        // Only makes a control visible and never hides one, so any value other than 0 or 1 leaves
        // both controls as the layout declared them.
        when (typeSettingItemCustom) {
            SWITCH_BOX_TYPE -> switchItem?.visibility = VISIBLE
            GO_TO_TYPE -> imgGoToIcon?.visibility = VISIBLE
        }
    }

}
