package com.alnolix.seaf.uikit.view.list.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.seaf.uikit.view.list.ListItem

/**
 * An abstract [RecyclerView.ViewHolder] implementation for rows.
 *
 * This view holder should be used as the base class for the row view holders.
 *
 */
public abstract class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bind row data to the view holder. This implementation of the method receives the current
     * [ListItem] and its click listener and is used to handle the data attached
     * to each row.
     *
     * @param listItem [ListItem] to attach to this holder.
     * @param onItemClickListener Click listener to attach to this holder.
     */
    public abstract fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener? = null)
}
