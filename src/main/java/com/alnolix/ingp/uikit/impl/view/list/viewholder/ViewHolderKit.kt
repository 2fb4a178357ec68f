/*
 * Turns an adapter view-type code into a row holder in two matched steps. The public
 * getItemViewHolder first looks up a layout resource for the code and inflates it against the
 * parent. It then hands the inflated view to a private overload that picks the holder class for
 * the same code. Both lookups test the same ViewType codes in the same order, and an unknown code
 * falls to the empty layout with EmptyViewHolder, so the two tables must be edited together.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter.ViewType

object ViewHolderKit {
    /**
     * An unmatched code still yields a holder, built over the empty item layout, rather than
     * throwing.
     */
    fun getItemViewHolder(
        viewType: Int,
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): RowViewHolder {
        val layoutId = getLayoutIdByViewType(viewType)
        // Passing false keeps the inflated view detached while still letting the parent supply its
        // layout params; the caller attaches the row itself.
        val view: View = layoutInflater.inflate(layoutId, viewGroup, false)
        return getItemViewHolder(view, viewType)
    }

    /**
     * Each holder class here is paired with the layout chosen by the matching branch in
     * getLayoutIdByViewType, so a holder receives the view structure that branch's layout
     * produced.
     */
    private fun getItemViewHolder(view: View, viewType: Int): RowViewHolder {
        return when {
            // The when has no subject because each branch compares against a ViewType entry's type
            // property; the first match wins, so two entries sharing a code would resolve to the
            // earlier branch.
            viewType == ViewType.CHECKBOX.type -> CheckboxViewHolder(view)
            viewType == ViewType.SWITCH.type -> SwitchViewHolder(view)
            viewType == ViewType.RADIO.type -> RadioViewHolder(view)
            viewType == ViewType.SELECTABLE.type -> SelectableViewHolder(view)
            viewType == ViewType.AID.type -> AidViewHolder(view)
            viewType == ViewType.ACQUIRER.type -> AcquirerViewHolder(view)
            viewType == ViewType.MERCHANT.type -> MerchantViewHolder(view)
            viewType == ViewType.CARD_CAPTURE.type -> CardCaptureViewHolder(view)
            viewType == ViewType.CURRENCY.type -> CurrencyViewHolder(view)
            viewType == ViewType.SELECT_SERVICE.type -> SelectServiceViewHolder(view)
            viewType == ViewType.TWO_COLUMN_INFO.type -> TwoColumnInfoViewHolder(view)
            viewType == ViewType.TRANSACTION_DETAIL.type -> TransactionDetailViewHolder(view)
            viewType == ViewType.INVOICE_INFO.type -> InvoiceInfoViewHolder(view)
            viewType == ViewType.IMAGE_RADIO.type -> RadioImageViewHolder(view)
            else -> EmptyViewHolder(view)
        }
    }

    /**
     * For example, IMAGE_RADIO's code selects the radio image selection layout, while any code not
     * listed gives the empty item layout.
     */
    private fun getLayoutIdByViewType(viewType: Int): Int {
        return when {
            viewType == ViewType.CHECKBOX.type -> R.layout.ui_kit_common_impl_checkbox_item_layout
            viewType == ViewType.SWITCH.type -> R.layout.ui_kit_common_impl_switch_item_layout
            viewType == ViewType.RADIO.type -> R.layout.ui_kit_common_impl_radio_item_layout
            viewType == ViewType.SELECTABLE.type -> R.layout.ui_kit_common_impl_selectable_item_layout
            viewType == ViewType.AID.type -> R.layout.ui_kit_common_impl_aid_selection_item_layout
            viewType == ViewType.ACQUIRER.type -> R.layout.ui_kit_common_impl_acquirer_selection_item_layout
            viewType == ViewType.MERCHANT.type -> R.layout.ui_kit_common_impl_merchant_selection_item_layout
            viewType == ViewType.CARD_CAPTURE.type -> R.layout.ui_kit_common_impl_card_capture_item_layout
            viewType == ViewType.CURRENCY.type -> R.layout.ui_kit_common_impl_currency_selection_item_layout
            viewType == ViewType.SELECT_SERVICE.type -> R.layout.ui_kit_common_impl_select_service_item_layout
            viewType == ViewType.TWO_COLUMN_INFO.type -> R.layout.ui_kit_common_impl_two_column_info_list_item_layout
            viewType == ViewType.TRANSACTION_DETAIL.type -> R.layout.ui_kit_common_impl_transaction_detail_list_item_layout
            viewType == ViewType.INVOICE_INFO.type -> R.layout.ui_kit_common_impl_select_invoice_item
            viewType == ViewType.IMAGE_RADIO.type -> R.layout.ui_kit_common_impl_selection_item_radio_image_layout
            else -> R.layout.ui_kit_common_impl_empty_item_layout
        }
    }
}
