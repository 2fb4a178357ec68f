/*
 * Holds a row that needs no binding: bindDataToViewHolder ignores both the item and the listener.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View

import com.alnolix.ingp.uikit.impl.view.list.ListItem

class EmptyViewHolder(itemView: View): RowViewHolder(itemView) {

    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {

    }
}
