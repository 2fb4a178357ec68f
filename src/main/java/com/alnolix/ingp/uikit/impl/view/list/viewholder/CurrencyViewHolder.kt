package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.CurrencyItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem

class CurrencyViewHolder(itemView: View): RowViewHolder(itemView) {
    private val tvCurrencyLabel: TextView = itemView.findViewById(R.id.tvCurrencyItemTitle)!!
    private val imgCurrencyIcon: ImageView = itemView.findViewById(R.id.imgCurrencyItemIcon)!!

    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?,
    ) {
        // Items of any other type are ignored. Unlike the other rows, no selected state is set
        // here.
        if (listItem !is CurrencyItem)
            return

        tvCurrencyLabel.text = listItem.label
        // The icon is made visible only when a drawable id is set.
        listItem.drawableId?.let {
            imgCurrencyIcon.background = itemView.context.getDrawable(it)
            imgCurrencyIcon.visibility = View.VISIBLE
        } ?: run {
            imgCurrencyIcon.background = null
            imgCurrencyIcon.visibility = View.GONE
        }

        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(adapterPosition)
        }
    }
}
