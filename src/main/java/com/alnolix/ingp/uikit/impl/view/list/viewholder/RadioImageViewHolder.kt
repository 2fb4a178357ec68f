/*
 * Binds a RadioImageItem to a row made of an optional icon, a title and a radio button, and
 * reports taps on either the row or the button to the caller's listener by adapter position.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem

internal class RadioImageViewHolder(itemView: View) : RowViewHolder(itemView) {
    private val imgIcon = itemView.findViewById<ImageView>(R.id.imgItemIcon)!!
    private val tvTitle = itemView.findViewById<TextView>(R.id.tvItemTitle)!!
    private val radioItem = itemView.findViewById<RadioButton>(R.id.radioItem)!!

    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {
        (listItem as? RadioImageItem)?.let {
            // A null drawableId hides the icon with GONE so it takes no space, while a non-null
            // one resets it to VISIBLE because a recycled row may have been hidden by an earlier
            // bind.
            if (it.drawableId == null)
                imgIcon.visibility = View.GONE
            else {
                imgIcon.visibility = View.VISIBLE
                imgIcon.setImageResource(it.drawableId)
            }

            tvTitle.text = it.label
            radioItem.isChecked = listItem.isSelected

            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }

            radioItem.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }

    }
}
