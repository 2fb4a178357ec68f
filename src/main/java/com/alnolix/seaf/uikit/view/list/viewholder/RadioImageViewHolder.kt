/*
 * Binds a RadioImageItem into a row with an optional icon, a title and a radio button, and reports
 * taps on either the row or the radio as the adapter position.
 */
package com.alnolix.seaf.uikit.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.RadioImageItem

class RadioImageViewHolder(itemView: View) : RowViewHolder(itemView) {

    private val imgIcon = itemView.findViewById<ImageView>(R.id.imgItemIcon)!!
    private val tvTitle = itemView.findViewById<TextView>(R.id.tvItemTitle)!!
    private val radioItem = itemView.findViewById<RadioButton>(R.id.radioItem)!!

    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?
    ) {
        (listItem as? RadioImageItem)?.let { item ->
            item.drawableId?.let {
                // A null drawableId hides the icon. A non-null id sets the image and shows
                // the icon.
                imgIcon.setImageResource(it)
                imgIcon.visibility = View.VISIBLE
            } ?: run {
                imgIcon.visibility = View.GONE
            }

            tvTitle.text = item.label
            // On each bind the checked state is taken from the item's isSelected, which overrides
            // any check a tap left on the button.
            radioItem.isChecked = listItem.isSelected

            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }

            // The radio button handles its own clicks, so the row listener does not fire for taps
            // on it; this second listener reports those taps as well.
            radioItem.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }

    }
}
