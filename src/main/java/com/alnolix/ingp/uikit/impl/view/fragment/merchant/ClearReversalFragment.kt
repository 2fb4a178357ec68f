/*
 * Shows the details of one pending reversal as a two-column list and lets the user ask for it to
 * be cleared. onViewCreated reads a ClearReversalItem from the fragment's data map. When there is
 * none, it shows only an empty-state message. Otherwise it adds a titled row to itemList for each
 * non-null field and refreshes the adapter built over that list. setupUiAction binds the header
 * back arrow and the clear button to the UiActions listed for this screen.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.ClearReversalItem
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.ClearReversalScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.TwoColumnInfoItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

internal class ClearReversalFragment : BaseFragment() {

    /**
     * These view references are looked up in onViewCreated and stay null until then, hence the
     * safe calls throughout.
     */
    private var recyclerView: RecyclerView? = null
    private var btnClear: Button? = null
    private var noReversalContainer: View? = null

    /**
     * Rows shown in the list, in the order they are appended; clearReversalAdapter is constructed
     * over this same list.
     */
    private val itemList = mutableListOf<TwoColumnInfoItem>()
    private val clearReversalAdapter = ListAdapter(itemList)

    companion object {
        // Puts the caller's map into the arguments Bundle under "data_key" as a Serializable, so
        // its values must also be serializable when the Bundle is saved.
        fun newInstance(data: HashMap<String, *>): ClearReversalFragment {
            val fragment = ClearReversalFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return ClearReversalScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.rvClearReversal)
        btnClear = view.findViewById(R.id.btnClear)
        noReversalContainer = view.findViewById(R.id.no_reversal_container)
        val tvNoReversal = view.findViewById<TextView>(R.id.tv_no_reversal)

        // Vertical list with a divider between rows; the adapter is attached now and filled
        // further down.
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = clearReversalAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // This runs after the views are looked up because the CLEAR binding needs btnClear, and it
        // binds actions whichever state is shown below.
        setupUiAction()

        // A missing key and a value that is not a ClearReversalItem both give null, so both lead
        // to the empty state.
        val clearReversalList = if (data.containsKey(ClearReversalScreen.LIST_ITEM.value)) {
            (data[ClearReversalScreen.LIST_ITEM.value] as? ClearReversalItem)
        } else {
            null
        }

        // Empty state: only the no-reversal message is visible, and the list and clear button are
        // hidden.
        if (clearReversalList == null) {
            noReversalContainer?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            btnClear?.visibility = View.GONE
            tvNoReversal?.text = stringProvider?.getString(
                stringIdentifier = "no_reversal",
                resourceId = R.string.no_reversal
            )
        } else {

            // Rows are appended only for non-null fields, in the fixed order invoice number,
            // amount, card number, date and time, approve code. An item whose fields are all null
            // still shows the list and button, with no rows.
            noReversalContainer?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            btnClear?.visibility = View.VISIBLE

            headerCustomView?.tvTitleLeft?.text = stringProvider?.getString(
                stringIdentifier = "clear_reversal_title",
                resourceId = R.string.clear_reversal_title
            )

            btnClear?.text = stringProvider?.getString(
                stringIdentifier = "clear_reversal_btn_clear",
                resourceId = R.string.clear_reversal_btn_clear
            )

            clearReversalList.invoiceNumber?.let { invoiceNumber ->
                val invoiceTitle = stringProvider?.getString(
                    stringIdentifier = "clear_reversal_invoice_number",
                    resourceId = R.string.clear_reversal_invoice_number
                ).orEmpty()
                itemList.add(TwoColumnInfoItem(invoiceTitle, invoiceNumber))
            }

            val invalidAmountMsg = stringProvider?.getString(
                stringIdentifier = "invalid_amount",
                resourceId = R.string.invalid_amount
            ).orEmpty()

            clearReversalList.amount?.let { amount ->
                val amountTitle = stringProvider?.getString(
                    stringIdentifier = "clear_reversal_amount",
                    resourceId = R.string.clear_reversal_amount
                ).orEmpty()
                // The amount row is only shown when a currency format is available
                currencyFormat?.let { format ->
                    val amountValue = CurrencyUtility.formatWithShowingOption(
                        amount = amount,
                        currencyFormat = format,
                        decimalShift = amount.decimalShift
                    )
                    // A null result from formatWithShowingOption still produces the row, with the
                    // invalid-amount text as its value.
                    itemList.add(TwoColumnInfoItem(amountTitle, amountValue ?: invalidAmountMsg))
                }
            }

            clearReversalList.cardNumber?.let { cardNumber ->
                val cardNumberTitle = stringProvider?.getString(
                    stringIdentifier = "clear_reversal_card_number",
                    resourceId = R.string.clear_reversal_card_number
                ).orEmpty()
                itemList.add(TwoColumnInfoItem(cardNumberTitle, cardNumber))
            }

            clearReversalList.dateTime?.let { dateTime ->
                val dateTimeTitle = stringProvider?.getString(
                    stringIdentifier = "clear_reversal_date_time",
                    resourceId = R.string.clear_reversal_date_time
                ).orEmpty()
                // dateTime is shown through its toString, with no formatting applied here.
                itemList.add(TwoColumnInfoItem(dateTimeTitle, dateTime.toString()))
            }

            clearReversalList.approveCode?.let { approveCode ->
                val approveCodeTitle = stringProvider?.getString(
                    stringIdentifier = "clear_reversal_approve_code",
                    resourceId = R.string.clear_reversal_approve_code
                ).orEmpty()
                itemList.add(TwoColumnInfoItem(approveCodeTitle, approveCode))
            }

            // Rows were added without individual notifications, so one refresh after all additions
            // makes the adapter draw them.
            clearReversalAdapter.notifyRecyclerViewDataSetChanged()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns false so touches are reported as not consumed.
        return false
    }

    /**
     * Walks the actions enabled for this screen: BACK shows the header's left image as a back
     * arrow and binds it, CLEAR binds the clear button, and any other action is ignored.
     */
    private fun setupUiAction() {
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.default_ic_arrow_back_white)
                        setupUiAction(this, uiAction)
                    }
                }

                UiAction.CLEAR -> {
                    btnClear?.let { setupUiAction(it, uiAction) }
                }

                else -> {}
            }
        }
    }
}
