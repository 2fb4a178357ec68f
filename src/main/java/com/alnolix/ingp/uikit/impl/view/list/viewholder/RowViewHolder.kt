/*
 * Base type for row holders: each one binds a generic ListItem, checking it against its own item
 * type, and may report clicks through the optional listener.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.impl.view.list.ListItem

abstract class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener? = null)
}
