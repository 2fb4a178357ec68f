/*
 * Binds a SelectInvoiceItem into a collapsible invoice row: the name and radio state come straight
 * from the item, while invoiceInfoDetail becomes label/value TwoColumnInfoItem rows shown in a
 * nested RecyclerView. Each bind rebuilds that nested list and resets the row to collapsed through
 * changeIconState, whose click listener on the container then toggles the details. Whether the row
 * is expanded is held only in the nested list's visibility, which both the reset and the toggle
 * read or write. Selection is reported only from the radio button.
 */
package com.alnolix.seaf.uikit.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.SelectInvoiceItem
import com.alnolix.seaf.uikit.view.list.TwoColumnInfoItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter
import java.util.Locale
import kotlin.ExperimentalStdlibApi

class InvoiceInfoViewHolder(itemView: View) : RowViewHolder(itemView) {

    /**
     * The views fetched with !! are required, so a layout missing any of these ids makes
     * construction throw. The nullable views are optional, and the steps that use them are skipped
     * when they are absent.
     */
    private val radioButton = itemView.findViewById<RadioButton>(R.id.item_select_state)!!
    private val invoiceName = itemView.findViewById<TextView>(R.id.invoice_name)!!
    private var detailInvoiceRecyclerView: RecyclerView? =
        itemView.findViewById(R.id.detail_invoice_recycler)
    private var itemContainer: View? = itemView.findViewById(R.id.item_container)
    private var imageView: ImageView? = itemView.findViewById(R.id.icon_select)
    private var lineDivider = itemView.findViewById<View>(R.id.lineDivider)!!



    @ExperimentalStdlibApi
    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?
    ) {
        (listItem as? SelectInvoiceItem)?.let { item ->
            invoiceName.text = item.label
            radioButton.isChecked = listItem.isSelected
            // Rows are added in a fixed order: transaction type if present, card number, base
            // amount, tip, total and approve code. With every value present that gives six rows;
            // with type and tip null it gives three.
            val itemList: MutableList<TwoColumnInfoItem> = ArrayList()

            item.invoiceInfoDetail.transactionType?.let {
                val itemTransactionType = TwoColumnInfoItem(
                    itemView.context.getString(R.string.transaction_info_transaction_type),
                    it.lowercase(Locale.ROOT).capitalize(Locale.ROOT)
                )
                itemList.add(itemTransactionType)
            }

            val itemCardNumber = TwoColumnInfoItem(
                itemView.context.getString(R.string.transaction_info_card_number),
                item.invoiceInfoDetail.cardNumber
            )

            itemList.add(itemCardNumber)

            val itemBaseAmount = TwoColumnInfoItem(
                itemView.context.getString(R.string.transaction_info_base_amount),
                item.invoiceInfoDetail.amount
            )
            itemList.add(itemBaseAmount)

            item.invoiceInfoDetail.tip?.let {
                val itemTipAmount = TwoColumnInfoItem(
                    itemView.context.getString(R.string.transaction_info_gratuity_amount),
                    it
                )
                itemList.add(itemTipAmount)

                // This check sits inside the tip block, so a total is listed only when a tip
                // exists; a total with a null tip is dropped.
                item.invoiceInfoDetail.totalAmount?.let {
                    val itemTotalAmount = TwoColumnInfoItem(
                        itemView.context.getString(R.string.transaction_info_total_amount),
                        it
                    )
                    itemList.add(itemTotalAmount)
                }
            }

            val itemApprowalCode = TwoColumnInfoItem(
                itemView.context.getString(R.string.transaction_info_approve_code),
                item.invoiceInfoDetail.approveCode
            )
            itemList.add(itemApprowalCode)

            // A new adapter, layout manager and view pool are created on every bind, replacing
            // whatever the recycled row showed before.
            val adapter = ListAdapter(itemList)
            val viewPool = RecyclerView.RecycledViewPool()
            detailInvoiceRecyclerView?.let {
                val llm = LinearLayoutManager(itemView.context)
                llm.orientation = LinearLayoutManager.VERTICAL
                it.layoutManager = llm
                it.adapter = adapter
                it.setRecycledViewPool(viewPool)
            }
            // Collapsing here stops a recycled row from showing the previous item's expanded
            // details.
            changeIconState(lineDivider)

            radioButton.setOnClickListener {
                onItemClickListener?.onItemClick(adapterPosition)
            }

        }

    }

    private fun changeIconState(lineDivider: View) {

        imageView?.setBackgroundResource(R.drawable.ic_arrow_down)
        detailInvoiceRecyclerView?.visibility = View.GONE
        lineDivider.visibility = View.GONE
        itemContainer?.setOnClickListener{
            if(detailInvoiceRecyclerView?.visibility == View.VISIBLE) {
                imageView?.setBackgroundResource(R.drawable.ic_arrow_down)
                detailInvoiceRecyclerView?.visibility = View.GONE
                lineDivider.visibility = View.GONE

            }else {
                imageView?.setBackgroundResource(R.drawable.ic_arrow_up)
                detailInvoiceRecyclerView?.visibility = View.VISIBLE
                lineDivider.visibility = View.VISIBLE
            }
        }
    }

}
