/*
 * Maps an integer list view type to a layout resource and to a matching row holder. The public
 * entry point first inflates the layout for the type into the parent and then wraps the inflated
 * view in the holder chosen for the same type. Both lookups switch over the same five
 * ListAdapter.ViewType values, so adding a type means editing both when blocks together.
 */
package com.alnolix.seaf.uikit.view.list.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

internal object ViewHolderKit {

    fun getItemViewHolder(
        viewType: Int,
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RowViewHolder {
        val layoutId = getLayoutIdByViewType(viewType)
        // With attachToRoot set to false, the parent only supplies layout params and the view is
        // returned unattached, so the list can attach it itself.
        val view = layoutInflater.inflate(layoutId, viewGroup, false)
        return getItemViewHolder(view, viewType)
    }

    private fun getItemViewHolder(itemView: View, viewType: Int): RowViewHolder {
        // A type that matches none of the five values gets EmptyViewHolder here and the empty
        // layout in getLayoutIdByViewType, so holder and layout stay paired.
        return when (viewType) {
            ListAdapter.ViewType.TWO_COLUMN_INFO.type-> TwoColumnInfoViewHolder(itemView)
            ListAdapter.ViewType.INVOICE_INFO.type -> InvoiceInfoViewHolder(itemView)
            ListAdapter.ViewType.IMAGE_RADIO.type -> RadioImageViewHolder(itemView)
            ListAdapter.ViewType.ACQUIRER.type -> AcquirerViewHolder(itemView)
            ListAdapter.ViewType.TRANSACTION_DETAIL.type -> TransactionDetailViewHolder(itemView)
            else -> EmptyViewHolder(itemView)
        }
    }

    private fun getLayoutIdByViewType(
        viewType: Int
    ): Int {
        return when (viewType) {
            ListAdapter.ViewType.TWO_COLUMN_INFO.type -> R.layout.ui_kit_common_impl_two_column_info_list_item_layout
            ListAdapter.ViewType.INVOICE_INFO.type -> R.layout.ui_kit_common_impl_select_invoice_item
            ListAdapter.ViewType.IMAGE_RADIO.type -> R.layout.ui_kit_common_impl_selection_item_radio_image_layout
            ListAdapter.ViewType.ACQUIRER.type -> R.layout.ui_kit_common_impl_acquirer_selection_item_layout
            ListAdapter.ViewType.TRANSACTION_DETAIL.type -> R.layout.ui_kit_common_impl_transaction_detail_list_item_layout
            else -> R.layout.ui_kit_common_impl_empty_item_layout
        }
    }
}
