/*
 * Binds a RadioItem to a single RadioButton that carries both the label and the checked state, and
 * forwards taps on that button to the listener.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.RadioButton
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioItem

internal class RadioViewHolder(itemView: View) : RowViewHolder(itemView) {
    private val radio = itemView.findViewById<RadioButton>(R.id.radioCommonItem)!!
    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {
        if (listItem is RadioItem) {
            radio.text = listItem.label
            radio.isChecked = listItem.isSelected
            // adapterPosition is read when the tap happens, not at bind time, so the reported
            // index follows later moves of this row.
            radio.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }
        }
    }
}
