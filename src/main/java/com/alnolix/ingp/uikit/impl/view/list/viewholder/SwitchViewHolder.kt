/*
 * Binds a SwitchItem to a single Switch that shows the label and the on/off state, forwarding taps
 * to the listener by position.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.Switch
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SwitchItem

internal class SwitchViewHolder(itemView: View) : RowViewHolder(itemView) {
    private val switch = itemView.findViewById<Switch>(R.id.switchCommonItem)!!
    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {
        if (listItem is SwitchItem) {
            switch.text = listItem.label
            // The checked state comes from isSelected on each bind; a tap flips the switch locally
            // before this listener runs, and the next bind overwrites it with the item's value.
            switch.isChecked = listItem.isSelected
            switch.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }
    }
}
