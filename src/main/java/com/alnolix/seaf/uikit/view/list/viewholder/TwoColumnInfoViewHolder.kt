/*
 * Fills a label/value row from a TwoColumnInfoItem and shows or hides the row's optional divider
 * from the item's isLineEnd flag.
 */
package com.alnolix.seaf.uikit.view.list.viewholder

import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.TwoColumnInfoItem

/**
 * View holder for a two-column label/value row
 */
public class TwoColumnInfoViewHolder(itemView: View) : RowViewHolder(itemView) {

    private val tvTransactionInfoLabel = itemView.findViewById<TextView>(R.id.transaction_info_item_tv_label)!!
    private val tvTransactionInfoValue = itemView.findViewById<TextView>(R.id.transaction_info_item_tv_value)!!
    /**
     * Unlike the two text views, this lookup is nullable, so layouts without lineDivider still
     * bind and every divider update is skipped.
     */
    private val viewDivider: View? = itemView.findViewById(R.id.lineDivider)

    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {
        (listItem as? TwoColumnInfoItem)?.also {
            tvTransactionInfoLabel.text = it.label
            tvTransactionInfoValue.text = it.value
            // true hides the divider and false shows it. null leaves whatever visibility the
            // reused view had from its last bind.
            it.isLineEnd?.let { lineEnd ->
                if (lineEnd) viewDivider?.visibility = View.GONE
                else viewDivider?.visibility = View.VISIBLE
            }
        }
    }
}
