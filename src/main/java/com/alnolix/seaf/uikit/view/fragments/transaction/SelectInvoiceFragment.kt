/*
 * Shows the transactions stored in the screen data as a list of selectable invoices and reports
 * which one the user picked. onViewCreated binds the views, disables Confirm, attaches the shared
 * adapter and wires UI actions, then updateScreenBehaviour turns each TransactionInfo into a
 * SelectInvoiceItem. A click on any item enables Confirm. prepareDataToReturn writes the adapter's
 * selected position into returnData under SelectInvoiceScreen.selectedItem.
 */
package com.alnolix.seaf.uikit.view.fragments.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.impl.view.models.InvoiceInfoDetail
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.SelectInvoiceScreen
import com.alnolix.seaf.uikit.view.currency.CurrencyUtility
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.SelectInvoiceItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

class SelectInvoiceFragment : BaseFragment() {
    override fun onProvideScreenId(): Screen {
        return SelectInvoiceScreen
    }

    private var tvTitle: TextView? = null
    private val itemList: MutableList<SelectInvoiceItem> = arrayListOf()
    private var btnConfirm: Button? = null
    private var btnCancel: Button? = null
    /**
     * The adapter holds this same itemList instance, so items are added by mutating itemList and
     * then notifying the adapter.
     */
    private val invoiceInfoAdapter = ListAdapter(itemList)

    /**
     * The clicked position is ignored here: any click enables Confirm, and nothing in this class
     * disables it again.
     */
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            btnConfirm?.isEnabled = true
            btnConfirm?.alpha = ENABLED_LAYOUT_OPACITY
        }
    }

    companion object {
        const val ENABLED_LAYOUT_OPACITY = 1f
        const val DISABLED_LAYOUT_OPACITY = 0.3f

        /**
         * Stores the map in the arguments Bundle under "data_key" with putSerializable, so every
         * value in it must be serializable.
         */
        fun newInstance(data: HashMap<String, Any?>): SelectInvoiceFragment {
            val fragment = SelectInvoiceFragment()
            val args = Bundle().apply {
                putSerializable("data_key", data)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.invoice_info_title)
        // The !! throws if the inflated layout has no rvInvoiceInfo view.
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvInvoiceInfo)!!

        btnConfirm = view.findViewById<Button>(R.id.btnConfirm)
        btnCancel = view.findViewById<Button>(R.id.btnCancel)

        //Header title
        updateHeaderCenterTitle(stringResources?.getString(R.string.transaction_info_transaction_type))
        tvTitle?.text = stringResources?.getString(R.string.invoice_info_title)

        // Confirm stays disabled until an invoice is picked
        btnConfirm?.apply {
            isEnabled = false
            alpha = DISABLED_LAYOUT_OPACITY
            text = stringResources?.getString(R.string.text_confirm)
        }
        btnCancel?.text = stringResources?.getString(R.string.text_cancel)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        invoiceInfoAdapter.onItemClickListener = onItemClickListener
        recyclerView.adapter = invoiceInfoAdapter
        handleUiActionList()
        updateScreenBehaviour()
    }

    private fun updateScreenBehaviour() {
        // A missing value, or one that is not a List, gives an empty list, so no items appear and
        // Confirm stays disabled.
        val invoiceInfoList = (data[SelectInvoiceScreen.listItem.value] as? List<TransactionInfo>) ?: listOf()
        val invoiceInfoItems = invoiceInfoList.mapIndexed { index, transactionInfo ->
            val rawAmount = transactionInfo.amount ?: Amount(0)
            val rawTip = transactionInfo.tip ?: Amount(0)
            // Takes the first format whose currency code matches the amount and whose language
            // matches the configured language; with no match the amount shows "NaN" and the tip
            // and total are null.
            val currencyFormat = uiKitConfig?.currencyFormatList?.find {
                it.currencyRepresentation.currencyCode == rawAmount.currencyCode && it.countryFormat.language == uiKitConfig?.languageProvider?.language
            }
            // Labels are 1-based, so the item at index 0 gets the invoice_info string followed by
            // " 1".
            val name = "${stringResources?.getString(R.string.invoice_info)} ${index + 1}"

            val transactionDetailToDisplay = InvoiceInfoDetail(
                transactionInfo.transactionType,
                transactionInfo.cardNumber ?: "NaN",
                currencyFormat?.let { CurrencyUtility.formatWithShowingOption(rawAmount, it, rawAmount.decimalShift) ?: "NaN" } ?: "NaN",
                currencyFormat?.let { if (rawTip.value == 0L) null else CurrencyUtility.formatWithShowingOption(rawTip, it, rawAmount.decimalShift) },
                currencyFormat?.let {
                    if (rawTip.value == 0L) {
                        null
                    } else {
                        // The total adds the raw values and uses the amount's decimalShift and
                        // currency code, so amount 1000 plus tip 150 is formatted as 1150.
                        CurrencyUtility.formatWithShowingOption(
                            Amount(rawTip.value + rawAmount.value, rawAmount.decimalShift, rawAmount.currencyCode), it, rawAmount.decimalShift
                        )
                    }
                },
                transactionInfo.approveCode ?: "NaN"
            )
            // Every item starts unselected, which matches Confirm starting disabled.
            SelectInvoiceItem(label = name, invoiceInfoDetail = transactionDetailToDisplay, isSelected = false)
        }

        // Items are appended to itemList, and the adapter must then be notified so the
        // RecyclerView redraws.
        itemList.addAll(invoiceInfoItems)
        invoiceInfoAdapter.notifyRecyclerViewDataSetChanged()
    }

    /**
     * Binds each configured UiAction to its view; actions with no matching view, or whose view is
     * null, are skipped.
     */
    private fun handleUiActionList() {
        this.uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.BACK -> headerCustomView?.imgLeft?.let { setupUiAction(it, uiAction) }
                UiAction.OK -> btnConfirm?.let { setupUiAction(it, uiAction) }
                UiAction.CANCEL -> btnCancel?.let { setupUiAction(it, uiAction) }
                else -> {}
            }
        }
    }

    override fun prepareDataToReturn(view: View) {
        // The result is the position the adapter reports as selected, which matches the order of
        // the transaction list that was read in.
        returnData.putData(SelectInvoiceScreen.selectedItem, invoiceInfoAdapter.getSelectedItemPosition())
    }
}
