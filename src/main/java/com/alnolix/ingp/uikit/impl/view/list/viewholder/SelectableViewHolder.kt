/*
 * Binds a SelectableItem to a one-line row, mirroring its isSelected flag onto the row view's
 * selected state and forwarding row taps to the listener.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectableItem

internal class SelectableViewHolder(itemView: View)
    : RowViewHolder(itemView) {
    private val tvTitle = itemView.findViewById<TextView>(R.id.textViewSelectableItemTitle)!!

    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {
        (listItem as? SelectableItem)?.let {
            tvTitle.text = it.label
            itemView.isSelected = it.isSelected

            // When the listener is null the tap is consumed with no effect; otherwise the position
            // is fetched at tap time, not captured at bind.
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }
    }

}
