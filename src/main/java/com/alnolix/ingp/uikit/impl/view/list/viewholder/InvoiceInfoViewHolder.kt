/*
 * Binds an invoice row that is selected with a radio button and expands to show details. Each bind
 * turns the item's detail fields into label and value rows, gives them to a fresh ListAdapter in
 * the nested vertical list, then collapses the row and wires its container to toggle it. A radio
 * tap only reports the row position; the checked state is reset from the item on every bind.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectInvoiceItem
import com.alnolix.ingp.uikit.impl.view.list.TwoColumnInfoItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class InvoiceInfoViewHolder(itemView: View) : RowViewHolder(itemView) {

    private val radioButton: RadioButton = itemView.findViewById(R.id.item_select_state)!!
    private val invoiceName: TextView = itemView.findViewById(R.id.invoice_name)!!
    /**
     * The nested list, container and arrow are nullable, so a layout without them still binds; the
     * details are then built but not shown.
     */
    private var detailInvoiceRecyclerView: RecyclerView? = itemView.findViewById(R.id.detail_invoice_recycler)
    private val itemContainer: View? = itemView.findViewById(R.id.item_container)
    private var imageView: ImageView? = itemView.findViewById(R.id.icon_select)
    private val lineDivider: View = itemView.findViewById(R.id.lineDivider)!!

    override fun bindDataToViewHolder(
            listItem: ListItem,
            onItemClickListener: ListItem.OnItemClickListener?,
    ) {
        if (listItem !is SelectInvoiceItem) return

        invoiceName.text = listItem.label
        radioButton.isChecked = listItem.isSelected
        // Rows are added in a fixed order, only for non-null fields: type, card number, base
        // amount, gratuity, total, approve code.
        val listDetailInvoice = ArrayList<TwoColumnInfoItem>()
        // The type is lowercased then capitalized in the default locale, so "SALE" becomes "Sale".
        listItem.invoiceInfoDetail.transactionType?.let {
            listDetailInvoice.add(
                    TwoColumnInfoItem(
                            itemView.context.getString(R.string.transaction_info_transaction_type),
                            it.toLowerCase().capitalize()
                    )
            )
        }
        listItem.invoiceInfoDetail.cardNumber?.let {
            listDetailInvoice.add(
                    TwoColumnInfoItem(
                            itemView.context.getString(R.string.transaction_info_card_number),
                            it
                    )
            )
        }
        listItem.invoiceInfoDetail.amount?.let {
            listDetailInvoice.add(
                    TwoColumnInfoItem(
                            itemView.context.getString(R.string.transaction_info_base_amount),
                            it
                    )
            )
        }
        listItem.invoiceInfoDetail.tip?.let {
            listDetailInvoice.add(
                    TwoColumnInfoItem(
                            itemView.context.getString(R.string.transaction_info_gratuity_amount),
                            it
                    )
            )

            // The total sits inside the tip block, so it appears only with a tip: with tip null
            // and total set, the rows are type, card, amount, approve code. Here it is the total,
            // shadowing the tip.
            listItem.invoiceInfoDetail.totalAmount?.let {
                listDetailInvoice.add(
                        TwoColumnInfoItem(
                                itemView.context.getString(R.string.transaction_info_total_amount),
                                it
                        )
                )
            }
        }
        listItem.invoiceInfoDetail.approveCode?.let {
            listDetailInvoice.add(
                    TwoColumnInfoItem(
                            itemView.context.getString(R.string.transaction_info_approve_code),
                            it
                    )
            )
        }

        // A new adapter, layout manager and view pool are made on every bind, replacing what the
        // nested list held for the previous item.
        val listAdapter = ListAdapter(listDetailInvoice)
        val viewPool = RecyclerView.RecycledViewPool()
        detailInvoiceRecyclerView?.apply {
            layoutManager = LinearLayoutManager(itemView.context).also {
                it.orientation = RecyclerView.VERTICAL
            }
            adapter = listAdapter
            setRecycledViewPool(viewPool)
        }

        // Every bind starts collapsed, so an expanded row folds up again when it is rebound.
        changeIconState(lineDivider)

        radioButton.setOnClickListener {
            onItemClickListener?.onItemClick(adapterPosition)
        }
    }

    /**
     * Resets to the down arrow with details and divider hidden, then makes a container tap toggle
     * all three together.
     */
    private fun changeIconState(lineDivider: View) {
        imageView?.setBackgroundResource(R.drawable.ic_arrow_down)
        detailInvoiceRecyclerView?.visibility = View.GONE
        lineDivider.visibility = View.GONE
        itemContainer?.setOnClickListener {
            // State is read from the nested list's visibility; if that list is absent the check
            // always fails, so each tap takes the expand branch.
            if (detailInvoiceRecyclerView?.visibility == View.VISIBLE) {
                imageView?.setBackgroundResource(R.drawable.ic_arrow_down)
                detailInvoiceRecyclerView?.visibility = View.GONE
                lineDivider.visibility = View.GONE
            } else {
                imageView?.setBackgroundResource(R.drawable.ic_arrow_up)
                detailInvoiceRecyclerView?.visibility = View.VISIBLE
                lineDivider.visibility = View.VISIBLE
            }
        }
    }
}
