/*
 * Shows the transactions supplied in the screen data as selectable invoice rows and returns the
 * position of the chosen row. onViewCreated looks up the views, sets localized texts, disables
 * Confirm, wires the adapter and click listener, binds UI actions, then fills the list. Each
 * TransactionInfo becomes a SelectInvoiceItem carrying formatted amount, tip and total. A row
 * click enables Confirm, and prepareDataToReturn stores the adapter's selected position under
 * SELECTED_ITEM.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectInvoiceScreen
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectInvoiceItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.models.InvoiceInfoDetail

internal class SelectInvoiceFragment : BaseFragment() {

    private var tvTitle: TextView? = null
    /**
     * The adapter holds this same list instance, so rows appended here appear once
     * notifyRecyclerViewDataSetChanged is called.
     */
    private val itemList = mutableListOf<SelectInvoiceItem>()
    private val invoiceInfoAdapter = ListAdapter(itemList)
    private var btnConfirm: Button? = null
    private var btnCancel: Button? = null

    override fun onProvideScreenId(): Screen {
        return SelectInvoiceScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvTitle = view.findViewById(R.id.invoice_info_title)
        // The non-null assertion throws if the layout lacks this RecyclerView.
        val rvInvoiceInfo = view.findViewById<RecyclerView>(R.id.rvInvoiceInfo)!!
        btnConfirm = view.findViewById(R.id.btnConfirm)
        btnCancel = view.findViewById(R.id.btnCancel)

        updateHeaderCenterTitle(stringProvider?.getString("transaction_info_transaction_type", R.string.transaction_info_transaction_type))
        tvTitle?.text = stringProvider?.getString("invoice_info_title", R.string.invoice_info_title)
        // Confirm starts disabled and dimmed to 0.3 opacity until onItemClickListener re-enables
        // it at full opacity.
        btnConfirm?.isEnabled = false
        btnConfirm?.alpha = DISABLED_LAYOUT_OPACITY
        btnConfirm?.text = stringProvider?.getString("text_confirm", R.string.text_confirm)
        btnCancel?.text = stringProvider?.getString("text_cancel", R.string.text_cancel)

        rvInvoiceInfo.layoutManager = LinearLayoutManager(rvInvoiceInfo.context, RecyclerView.VERTICAL, false)
        invoiceInfoAdapter.setOnItemClickListener(onItemClickListener)
        rvInvoiceInfo.adapter = invoiceInfoAdapter

        // Runs after the buttons are found, because it binds actions to them; any button left null
        // is skipped.
        handleUiActionList()
        updateScreenBehaviour()
    }

    private fun updateScreenBehaviour() {
        // A missing key or a value that is not a List gives an empty list; the element type is not
        // checked by the cast.
        val invoiceInfoList = if (data.containsKey(SelectInvoiceScreen.LIST_ITEM.value)) {
            data[SelectInvoiceScreen.LIST_ITEM.value] as? List<TransactionInfo> ?: emptyList()
        } else {
            emptyList()
        }
        itemList.addAll(
            invoiceInfoList.mapIndexed { index, invoice ->
                val amount = invoice.amount ?: Amount(0)
                // A null amount or tip counts as zero.
                val tip = invoice.tip ?: Amount(0)
                // The label is the localized prefix plus a 1-based index, so the third transaction
                // ends in " 3".
                SelectInvoiceItem(
                    label = "${stringProvider?.getString("invoice_info", R.string.invoice_info)} ${index + 1}",
                    invoiceInfoDetail = InvoiceInfoDetail(
                        invoice.transactionType,
                        "${invoice.cardNumber ?: "NaN"}",
                        currencyFormat?.let { format ->
                            CurrencyUtility.formatWithShowingOption(amount, format, amount.decimalShift)
                        } ?: "NaN",
                        currencyFormat?.let { format ->
                            if (tip.value != 0L) {
                                // The tip is formatted with the amount's decimalShift rather than
                                // its own, and is shown only when non-zero.
                                CurrencyUtility.formatWithShowingOption(tip, format, amount.decimalShift)
                            } else {
                                null
                            }
                        },
                        currencyFormat?.let { format ->
                            if (tip.value != 0L) {
                                // The total adds the raw values under the amount's shift and
                                // currency code, e.g. amount 1250 plus tip 150 gives 1400. Like
                                // the tip, it is null when the tip is zero.
                                CurrencyUtility.formatWithShowingOption(Amount(amount.value + tip.value, amount.decimalShift, amount.currencyCode), format,amount.decimalShift)
                            } else {
                                null
                            }
                        },
                        "${invoice.approveCode ?: "NaN"}"

                    ),
                    isSelected = false
                )
            }
        )

        // The whole data set is refreshed once, after all rows have been appended.
        invoiceInfoAdapter.notifyRecyclerViewDataSetChanged()
    }

    private fun handleUiActionList() {
        // BACK binds to the header's left image, OK to Confirm and CANCEL to Cancel. Any other
        // action is ignored.
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let { backButton ->
                        setupUiAction(backButton, uiAction)
                    }
                }
                UiAction.OK -> {
                    btnConfirm?.let { okButton ->
                        setupUiAction(okButton, uiAction)
                    }
                }
                UiAction.CANCEL -> {
                    btnCancel?.let { cancelButton ->
                        setupUiAction(cancelButton, uiAction)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun prepareDataToReturn() {
        // The selection is read from the adapter, since the click listener only toggles the
        // Confirm button.
        returnData.putData(SelectInvoiceScreen.SELECTED_ITEM, invoiceInfoAdapter.getSelectedItemPosition())
    }

    companion object {
        const val DISABLED_LAYOUT_OPACITY = 0.3f
        const val ENABLED_LAYOUT_OPACITY = 1.0f
        const val DATE_TIME_FORMAT_DEFAULT = "dd-MM-yyyy HH:mm"

        /**
         * The map is stored as a Serializable under "data_key", so its values must be serializable
         * for the arguments bundle to be saved.
         */
        fun newInstance(data: HashMap<String, *>): SelectInvoiceFragment {
            val fragment = SelectInvoiceFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

    private val onItemClickListener: ListItem.OnItemClickListener = object : ListItem.OnItemClickListener {
        // Any row click enables Confirm; the clicked position is not used here.
        override fun onItemClick(position: Int) {
            btnConfirm?.isEnabled = true
            btnConfirm?.alpha = ENABLED_LAYOUT_OPACITY
        }
    }
}
