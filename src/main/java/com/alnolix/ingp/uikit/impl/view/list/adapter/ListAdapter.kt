/*
 * Adapts a list of ListItem rows to a RecyclerView and tracks which rows the user has selected.
 * Each row's class picks both its view type, used to build the holder, and, when every row shares
 * one class, the selection mode for the whole list. Holders get the adapter's internal click
 * listener, so a click first updates the selection state and only then reaches the optional
 * outside listener. That listener is skipped entirely in no-selection mode.
 */
package com.alnolix.ingp.uikit.impl.view.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.ingp.uikit.impl.view.list.AcquirerItem
import com.alnolix.ingp.uikit.impl.view.list.AidItem
import com.alnolix.ingp.uikit.impl.view.list.CardCaptureItem
import com.alnolix.ingp.uikit.impl.view.list.CheckboxItem
import com.alnolix.ingp.uikit.impl.view.list.CurrencyItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem.OnItemClickListener
import com.alnolix.ingp.uikit.impl.view.list.MerchantItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.RadioItem
import com.alnolix.ingp.uikit.impl.view.list.SelectInvoiceItem
import com.alnolix.ingp.uikit.impl.view.list.SelectServiceItem
import com.alnolix.ingp.uikit.impl.view.list.SelectableItem
import com.alnolix.ingp.uikit.impl.view.list.SwitchItem
import com.alnolix.ingp.uikit.impl.view.list.TransactionDetailItem
import com.alnolix.ingp.uikit.impl.view.list.TwoColumnInfoItem
import com.alnolix.ingp.uikit.impl.view.list.viewholder.RowViewHolder
import com.alnolix.ingp.uikit.impl.view.list.viewholder.ViewHolderKit

internal class ListAdapter<T : ListItem>(
    private val itemList: List<T>,
    private var onItemClickListener: OnItemClickListener? = null
) : RecyclerView.Adapter<RowViewHolder>() {

    /**
     * 每種列表項目對應的 View 類型
     */
    enum class ViewType(val type: Int) {
        EMPTY(0),
        CHECKBOX(1),
        SWITCH(2),
        RADIO(3),
        SELECTABLE(4),
        AID(5),
        ACQUIRER(6),
        CARD_CAPTURE(7),
        MERCHANT(8),
        CURRENCY(9),
        SELECT_SERVICE(10),
        TWO_COLUMN_INFO(11),
        TRANSACTION_DETAIL(12),
        INVOICE_INFO(13),
        IMAGE_RADIO(14);
    }

    private enum class SelectionMode {
        SINGLE_SELECTION,
        MULTI_SELECTION,
        NO_SELECTION
    }

    companion object {
        /**
         * Returned by getSelectedItemPosition until a row is picked in single-selection mode, or
         * after clearing.
         */
        const val INVALID_INDEX = -1
    }

    /**
     * Declared above the init block so the initializer runs first and updateSelectionMode's result
     * is not overwritten.
     */
    private var mode: SelectionMode = SelectionMode.SINGLE_SELECTION

    private var selectedIndex = INVALID_INDEX

    /**
     * A LinkedHashSet, so positions come back in the order they were first checked.
     */
    private val checkedItemPositions: MutableSet<Int> = mutableSetOf()

    init {
        updateSelectionMode()
    }

    /**
     * 依選擇模式更新選取狀態，再轉交給外部的監聽器
     */
    private val privateOnItemClickListener = object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            when (mode) {
                SelectionMode.SINGLE_SELECTION -> {
                    // Example: clicking position 2 of four rows leaves rows 0, 1 and 3 unselected,
                    // row 2 selected and selectedIndex 2.
                    selectedIndex = position
                    for (i in 0 until itemList.size) {
                        itemList[i].isSelected = i == position
                    }
                    // Redraws every row because the previously selected row may be anywhere in the
                    // list.
                    notifyDataSetChanged()

                    onItemClickListener?.onItemClick(position)
                }

                SelectionMode.MULTI_SELECTION -> {
                    // The item flag and the position set are toggled together so the two stay in
                    // step; no refresh is issued here.
                    itemList[position].apply {
                        isSelected = !isSelected
                    }
                    if (checkedItemPositions.contains(position)) {
                        checkedItemPositions.remove(position)
                    } else {
                        checkedItemPositions.add(position)
                    }
                    onItemClickListener?.onItemClick(position)
                }

                else -> {
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        return ViewHolderKit.getItemViewHolder(viewType, LayoutInflater.from(parent.context), parent)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int) =
        when (itemList[position]) {
            is CheckboxItem -> ViewType.CHECKBOX.type
            is SwitchItem -> ViewType.SWITCH.type
            is RadioItem -> ViewType.RADIO.type
            is SelectableItem -> ViewType.SELECTABLE.type
            is AidItem -> ViewType.AID.type
            is AcquirerItem -> ViewType.ACQUIRER.type
            is CardCaptureItem -> ViewType.CARD_CAPTURE.type
            is MerchantItem -> ViewType.MERCHANT.type
            is CurrencyItem -> ViewType.CURRENCY.type
            is SelectServiceItem -> ViewType.SELECT_SERVICE.type
            is TwoColumnInfoItem -> ViewType.TWO_COLUMN_INFO.type
            is TransactionDetailItem -> ViewType.TRANSACTION_DETAIL.type
            is SelectInvoiceItem -> ViewType.INVOICE_INFO.type
            is RadioImageItem -> ViewType.IMAGE_RADIO.type
            else -> ViewType.EMPTY.type
        }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // 綁定 View 的數據
        val item = itemList[position]
        // Passes the internal listener, not the outside one, so selection state changes before any
        // callback.
        holder.bindDataToViewHolder(item, privateOnItemClickListener)
    }

    /**
     * 重新判斷選擇模式後刷新列表
     */
    fun notifyRecyclerViewDataSetChanged() {
        // Recomputes the mode from the current items before redrawing, so changed contents get a
        // matching mode.
        updateSelectionMode()
        notifyDataSetChanged()
    }

    /**
     * 多選模式下已勾選的位置
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        // Replaces any earlier listener; null stops clicks from being forwarded.
        onItemClickListener = itemClickListener
    }

    fun getSelectedItemPositions(): List<Int> {
        // Returns a copy, so later clicks do not change a list already handed out.
        return checkedItemPositions.toList()
    }

    /**
     * Only single-selection clicks set this; multi-selection clicks leave it unchanged.
     */
    fun getSelectedItemPosition(): Int {
        return selectedIndex
    }

    /**
     * 清除所有選擇過的紀錄
     */
    fun clearAllSelectedPosition() {
        itemList.forEach {
            it.isSelected = false
        }
        // Both trackers are reset so neither mode reports a stale choice.
        selectedIndex = INVALID_INDEX
        checkedItemPositions.clear()
        notifyDataSetChanged()
    }

    /**
     * 依列表中全部項目的類型決定選擇模式
     */
    private fun updateSelectionMode() {
        // Only a list whose rows all share one class gets that class's mode; any mixed list falls
        // to NO_SELECTION. An empty list passes the first check, since all returns true for no
        // elements, so it becomes MULTI_SELECTION.
        mode = when {
            itemList.all { it is SwitchItem } -> SelectionMode.MULTI_SELECTION
            itemList.all { it is CheckboxItem } -> SelectionMode.MULTI_SELECTION

            itemList.all { it is SelectableItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is RadioItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is AidItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is AcquirerItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is CardCaptureItem } -> SelectionMode.NO_SELECTION
            itemList.all { it is MerchantItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is CurrencyItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is SelectServiceItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is TwoColumnInfoItem } -> SelectionMode.NO_SELECTION
            itemList.all { it is SelectInvoiceItem } -> SelectionMode.SINGLE_SELECTION
            itemList.all { it is RadioImageItem } -> SelectionMode.SINGLE_SELECTION
            else -> SelectionMode.NO_SELECTION
        }
    }
}
