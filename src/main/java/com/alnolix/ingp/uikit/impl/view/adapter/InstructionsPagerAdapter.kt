/*
 * Feeds a ViewPager one page per Instructions entry, each an inflated layout showing an image and
 * an HTML-formatted description. The pager calls instantiateItem to build and attach a page and
 * uses the returned view itself as the page key. It calls isViewFromObject to match that key back
 * to its view and destroyItem to detach it. getCount limits positions to instructionList's size.
 */
package com.alnolix.ingp.uikit.impl.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.PagerAdapter
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.models.Instructions

class InstructionsPagerAdapter(
    var instructionList: List<Instructions>
) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = LayoutInflater.from(container.context).inflate(
                R.layout.ui_kit_common_impl_instructions_item_layout,
            container,
            false
        )
        val imageView: ImageView = itemView.findViewById(R.id.imgInstruction)!!
        val textView: TextView = itemView.findViewById(R.id.tvInstructionDes)!!

        // Set the image resource and text for the current position
        imageView.setImageResource(instructionList[position].image)
        // A null description leaves the text empty; otherwise legacy-mode HTML parsing turns
        // markup such as bold tags into styled text.
        textView.text = instructionList[position].description?.let {
            HtmlCompat.fromHtml(
                it,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }

        container.addView(itemView)

        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return instructionList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
