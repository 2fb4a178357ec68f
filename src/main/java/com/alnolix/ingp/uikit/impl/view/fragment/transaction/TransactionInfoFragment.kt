/*
 * Shows a screen that lists the details of one transaction as label and value rows, with confirm
 * and cancel buttons. The companion factory stores a data map in the fragment arguments under
 * "data_key". onViewCreated then sets the header title, binds the actions in uiActionList to the
 * buttons, fills the rows from a TransactionInfo read out of data, and sets the in-layout title.
 * The adapter is built over the same list that receives the rows, so rows are appended to that
 * list and the adapter is told once, after all of them are added.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.TransactionInfoScreen
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.TwoColumnInfoItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class TransactionInfoFragment : BaseFragment() {

    /**
     * This is the backing list for transactionInfoAdapter, which is constructed over this exact
     * instance, so rows must be added here for the adapter to show them.
     */
    private val transactionItemList: MutableList<TwoColumnInfoItem> = mutableListOf()
    private val transactionInfoAdapter: ListAdapter<TwoColumnInfoItem> = ListAdapter(transactionItemList)

    companion object {
        // Stores the given map as a Serializable argument under "data_key", so the values it holds
        // need to be serializable for the Bundle.
        fun newInstance(data: HashMap<String, *>): TransactionInfoFragment {
            return TransactionInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return TransactionInfoScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateHeaderCenterTitle(stringProvider?.getString("transaction_info_title", R.string.transaction_info_title))
        handleUiAction(view)
        handleShowTransactionInfoList(view)
        handleTitle(view)
    }

    /**
     * Only actions present in uiActionList get bound; a button whose action is absent gets nothing
     * from this method, and actions other than OK, CANCEL and BACK are ignored.
     */
    private fun handleUiAction(view: View) {
        val btConfirm: Button = view.findViewById(R.id.transaction_info_bt_confirm)!!
        val btCancel: Button = view.findViewById(R.id.transaction_info_bt_cancel)!!
        // The back control is the header's imgLeft; if the header view or that image is null, this
        // throws TypeCastException before any action is bound.
        val btBack: View = this.headerCustomView?.imgLeft
                ?: throw TypeCastException("null cannot be cast to non-null type android.view.View")
        this.uiActionList.forEach {
            when (it) {
                UiAction.OK -> setupUiAction(btConfirm, UiAction.OK)
                UiAction.CANCEL -> setupUiAction(btCancel, UiAction.CANCEL)
                UiAction.BACK -> setupUiAction(btBack, UiAction.BACK)
                else -> {}
            }
        }
    }

    /**
     * Rows are appended in a fixed order: transaction type, card number, base amount, gratuity,
     * total, approve code, date and time. A null field is skipped, so an info carrying only an
     * amount gives one row. If data has no TransactionInfo under the key, or holds another type
     * there, the list stays empty.
     */
    private fun handleShowTransactionInfoList(view: View) {
        val transactionRecyclerView = view.findViewById<RecyclerView>(R.id.transaction_info_recycleView)!!.apply {
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = transactionInfoAdapter
            this.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        val transactionInfoData = (data[TransactionInfoScreen.TRANSACTION_INFO.value] as? TransactionInfo)
        transactionInfoData?.transactionType?.let {
            transactionItemList.add(TwoColumnInfoItem(
                label = stringProvider?.getString("transaction_info_transaction_type", R.string.transaction_info_transaction_type).orEmpty(),
                value = it
            ))
        }

        transactionInfoData?.cardNumber?.let {
            transactionItemList.add(TwoColumnInfoItem(
                label = stringProvider?.getString("transaction_info_card_number", R.string.transaction_info_card_number).orEmpty(),
                value = it
            ))
        }

        // Every amount row falls back to this text when currencyFormat is null.
        val invalidAmount = stringProvider?.getString("invalid_amount", R.string.invalid_amount).orEmpty()

        transactionInfoData?.amount?.let {
            transactionItemList.add(TwoColumnInfoItem(
                label = stringProvider?.getString("transaction_info_base_amount", R.string.transaction_info_base_amount).orEmpty(),
                value = currencyFormat?.let { currencyFormat -> CurrencyUtility.formatWithShowingOption(it, currencyFormat, it.decimalShift) } ?: invalidAmount
            ))
        }

        var amountWithTip: Amount? = null
        transactionInfoData?.tip?.let {
            // A tip of zero adds neither the gratuity row nor the total row.
            if (it.value != 0L) {
                transactionItemList.add(TwoColumnInfoItem(
                    label = stringProvider?.getString("transaction_info_gratuity_amount", R.string.transaction_info_gratuity_amount).orEmpty(),
                    value = currencyFormat?.let { currencyFormat -> CurrencyUtility.formatWithShowingOption(it, currencyFormat, it.decimalShift) } ?: invalidAmount
                ))
                // The total is only listed when a non-zero tip is present
                transactionInfoData?.amount?.let { amount ->
                    amountWithTip = Amount(amount.value + it.value, amount.decimalShift, amount.currencyCode)
                    // For example, an amount value of 1000 and a tip value of 250 with
                    // decimalShift 2 give a total value of 1250. The total uses the amount's
                    // decimalShift and currency code; the tip's own shift and currency are not
                    // read.
                    transactionItemList.add(TwoColumnInfoItem(
                        label = stringProvider?.getString("transaction_info_total_amount", R.string.transaction_info_total_amount).orEmpty(),
                        value = currencyFormat?.let { currencyFormat -> CurrencyUtility.formatWithShowingOption(amountWithTip!!, currencyFormat, amountWithTip!!.decimalShift) } ?: invalidAmount
                    ))
                }
            }
        }

        transactionInfoData?.approveCode?.let {
            transactionItemList.add(TwoColumnInfoItem(
                label = stringProvider?.getString("transaction_info_approve_code", R.string.transaction_info_approve_code).orEmpty(),
                value = it
            ))
        }

        // The date row shows the value's toString output, with no formatting of its own.
        transactionInfoData?.dateTime?.let {
            transactionItemList.add(TwoColumnInfoItem(
                label = stringProvider?.getString("transaction_info_date_time", R.string.transaction_info_date_time).orEmpty(),
                value = it.toString()
            ))
        }

        // A single notification after all the additions, because rows went straight into the
        // backing list rather than through the adapter.
        transactionInfoAdapter.notifyRecyclerViewDataSetChanged()
    }

    private fun handleTitle(view: View) {
        val transactionInfoTitle = view.findViewById<TextView>(R.id.transaction_info_tv_header_title)!!
        transactionInfoTitle.text = stringProvider?.getString("transaction_info_title", R.string.transaction_info_title)
    }
}
