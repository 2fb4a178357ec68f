/*
 * Binds a merchant row: label, the row's selected flag, an optional left icon, and a click
 * reporting the row position to the listener.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.MerchantItem

class MerchantViewHolder(itemView: View): RowViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.textViewMerchantItemTitle)!!
    private val imgLeft: ImageView = itemView.findViewById(R.id.imageViewLeftMerchantItem)!!

    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?,
    ) {
        // Items of another type return early, leaving the previous content in place.
        if (listItem !is MerchantItem)
            return

        tvTitle.text = listItem.label
        itemView.isSelected = listItem.isSelected
        listItem.drawableId?.let {
            imgLeft.background = itemView.context.getDrawable(it)
            imgLeft.visibility = View.VISIBLE
        } ?: run {
            imgLeft.background = null
            imgLeft.visibility = View.GONE
        }

        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(adapterPosition)
        }
    }
}
