/*
 * Binds a checkbox row whose checked state comes from the item's selected flag and whose taps are
 * reported by row position.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.CheckBox

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.CheckboxItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem

class CheckboxViewHolder(itemView: View): RowViewHolder(itemView) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkboxCommonItem)!!

    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?,
    ) {
        if (listItem !is CheckboxItem)
            return

        // Taps go to the checkbox, not the row, and its listener only reports the position; this
        // holder never writes the item's flag, so the next bind shows whatever the item holds.
        itemView.isClickable = false
        checkBox.apply {
            text = listItem.label
            isFocusable = false
            isChecked = listItem.isSelected

            setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }
    }
}
