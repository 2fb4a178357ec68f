/*
 * Maps each item's type to a view-type number for ViewHolderKit and binds every row with an inner
 * click listener. Clicks select a row only when the whole list is one selectable type, and the
 * selected row is tracked both by selectedIndex and by each item's isSelected flag.
 * notifyRecyclerViewDataSetChanged works out the selection mode again before redrawing, which
 * plain notifyDataSetChanged does not.
 */
package com.alnolix.seaf.uikit.view.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.seaf.uikit.view.list.AcquirerItem
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.ListItem.OnItemClickListener
import com.alnolix.seaf.uikit.view.list.RadioImageItem
import com.alnolix.seaf.uikit.view.list.SelectInvoiceItem
import com.alnolix.seaf.uikit.view.list.TransactionDetailItem
import com.alnolix.seaf.uikit.view.list.TwoColumnInfoItem
import com.alnolix.seaf.uikit.view.list.viewholder.RowViewHolder
import com.alnolix.seaf.uikit.view.list.viewholder.ViewHolderKit

/**
 * Recycler adapter of the seaf list items (the seaf kit's port of the ingp kit's ListAdapter, for
 * the seaf item and view-holder types). Single-selection lists keep one selected row.
 */
internal class ListAdapter<T : ListItem>(
    private val itemList: List<T>,
    var onItemClickListener: OnItemClickListener? = null
) : RecyclerView.Adapter<RowViewHolder>() {

    enum class ViewType(val type: Int) {
        EMPTY(0),
        ACQUIRER(6),
        TWO_COLUMN_INFO(11),
        TRANSACTION_DETAIL(12),
        INVOICE_INFO(13),
        IMAGE_RADIO(14);
    }

    /**
     * An empty list counts as single selection, since all is true when there are no items.
     */
    private var singleSelection = true

    private var selectedIndex = INVALID_INDEX

    init {
        updateSelectionMode()
    }

    private val privateOnItemClickListener = object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            // In a mixed list, a click changes nothing and is not passed on to
            // onItemClickListener.
            if (!singleSelection) return
            selectedIndex = position
            // Clears every other item's flag so that exactly one item shows as selected, then
            // redraws all rows.
            for (i in itemList.indices) {
                itemList[i].isSelected = i == position
            }
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        ViewHolderKit.getItemViewHolder(viewType, LayoutInflater.from(parent.context), parent)

    override fun getItemCount(): Int = itemList.size

    /**
     * Any other item type gets EMPTY, whose number is 0.
     */
    override fun getItemViewType(position: Int) =
        when (itemList[position]) {
            is AcquirerItem -> ViewType.ACQUIRER.type
            is TwoColumnInfoItem -> ViewType.TWO_COLUMN_INFO.type
            is TransactionDetailItem -> ViewType.TRANSACTION_DETAIL.type
            is SelectInvoiceItem -> ViewType.INVOICE_INFO.type
            is RadioImageItem -> ViewType.IMAGE_RADIO.type
            else -> ViewType.EMPTY.type
        }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        holder.bindDataToViewHolder(itemList[position], privateOnItemClickListener)
    }

    fun notifyRecyclerViewDataSetChanged() {
        updateSelectionMode()
        notifyDataSetChanged()
    }

    /**
     * Stays INVALID_INDEX until the first accepted click and is not reset when the list is
     * refreshed.
     */
    fun getSelectedItemPosition(): Int = selectedIndex

    private fun updateSelectionMode() {
        singleSelection = itemList.all { it is AcquirerItem } || itemList.all { it is SelectInvoiceItem } ||
            itemList.all { it is RadioImageItem }
    }

    companion object {
        const val INVALID_INDEX = -1
    }
}
