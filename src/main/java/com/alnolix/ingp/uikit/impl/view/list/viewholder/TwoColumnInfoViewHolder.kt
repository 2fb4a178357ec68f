/*
 * Binds a TwoColumnInfoItem to a label and value pair of text views, plus an optional divider
 * whose visibility follows the item's isLineEnd flag.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.TwoColumnInfoItem

internal class TwoColumnInfoViewHolder(itemView: View)
    : RowViewHolder(itemView) {
    private val tvTransactionInfoLabel = itemView.findViewById<TextView>(R.id.transaction_info_item_tv_label)!!
    private val tvTransactionInfoValue = itemView.findViewById<TextView>(R.id.transaction_info_item_tv_value)!!
    /**
     * This lookup has no !!, so a layout without lineDivider still binds, and the safe calls below
     * then do nothing.
     */
    private val viewDivider = itemView.findViewById<View>(R.id.lineDivider)
    override fun bindDataToViewHolder(
            listItem: ListItem,
            onItemClickListener: ListItem.OnItemClickListener?
    ) {
        (listItem as? TwoColumnInfoItem)?.let {
            tvTransactionInfoLabel.text = it.label
            tvTransactionInfoValue.text = it.value

            // true marks the last line and hides the divider with GONE; false shows it.
            it.isLineEnd?.let { isLineEnd ->
                if (isLineEnd) viewDivider?.visibility = View.GONE
                else viewDivider?.visibility = View.VISIBLE
            }
        }
    }

}
