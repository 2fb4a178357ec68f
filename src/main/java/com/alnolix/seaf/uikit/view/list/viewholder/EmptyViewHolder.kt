package com.alnolix.seaf.uikit.view.list.viewholder

import android.view.View
import com.alnolix.seaf.uikit.view.list.ListItem

/**
 * Placeholder ViewHolder that binds no data.
 */
class EmptyViewHolder(itemView: View) :
    RowViewHolder(itemView) {

    /**
     * Sets no text and no click listener, so taps on this row never reach the listener.
     */
    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?
    ) {
        // No data to be bound
    }
}
