/*
 * Lets the user pick a transaction type from a list of names passed in the fragment's data map.
 * The chosen position is returned to the caller. newInstance stores the map under "data_key".
 * onViewCreated finds the views and keeps two of them in fields, sets the titles, then calls
 * setUpRecyclerView and setupUiAction, both of which read those fields. A click writes the
 * adapter's selected position and SELECT_ITEM into returnData and returns, while
 * prepareDataToReturn writes only the position.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.TransactionTypeSelectScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectableItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import java.util.HashMap

class TransactionTypeSelectionFragment : BaseFragment() {
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param data Parameters.
         * @return A new instance of fragment TransactionTypeSelectionFragment.
         */
        fun newInstance(data: HashMap<String, *>): TransactionTypeSelectionFragment {
            val fragment = TransactionTypeSelectionFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle

            return fragment
        }
    }

    // View
    private var btnCancel: ImageView? = null
    /**
     * These are nullable fields because the helper methods read them after onViewCreated. Each use
     * goes through ?., so a missing id skips that setup instead of throwing.
     */
    private var transactionTypeRecyclerView: RecyclerView? = null

    /**
     * Holds the rows shown by the adapter; setUpRecyclerView fills it, and each row starts
     * unselected.
     */
    private val itemList = mutableListOf<SelectableItem>()

    private val transactionTypeAdapter: ListAdapter<SelectableItem> =
        ListAdapter(itemList)

    /**
     * The position argument only guards against RecyclerView.NO_POSITION; the value that gets
     * stored comes from the adapter's selected position.
     */
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            if (position != RecyclerView.NO_POSITION) {
                // Put selected transaction type at return data bundle
                returnData.putData(
                    TransactionTypeSelectScreen.SELECTED_TRANSACTION_TYPE_POSITION,
                    transactionTypeAdapter.getSelectedItemPosition()
                )

                // Adds SELECT_ITEM under the screen's action key, which prepareDataToReturn does
                // not set.
                returnData[TransactionTypeSelectScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM

                // Return data
                returnScreenWithInvokedAction(returnData)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // These assignments must come before setUpRecyclerView and setupUiAction; if they came
        // later, both methods would find null and quietly do nothing.
        transactionTypeRecyclerView = view.findViewById(R.id.rcTransactionTypeSelection)
        btnCancel = view.findViewById(R.id.imgTransactionTypeSelectionCancel)

        // The title uses !!, unlike the two fields above, so a missing title view throws at once.
        val tvTransactionTypeSelectionTitle =
            view.findViewById<TextView>(R.id.tvTransactionTypeSelectionTitle)!!

        // When stringProvider is null, the title is set to null and shows as empty text.
        tvTransactionTypeSelectionTitle.text =
            stringProvider?.getString(
                "transaction_type_selection_title_text",
                R.string.transaction_type_selection_title_text,
            )

        this.updateHeaderCenterTitle(
            stringProvider?.getString(
                "transaction_type_selection_header",
                R.string.transaction_type_selection_header,
            ),
        )

        setUpRecyclerView()

        setupUiAction()
    }

    /**
     * This no-argument helper calls the base class's two-argument setupUiAction for CANCEL and
     * BACK. CANCEL is skipped when btnCancel is null, and BACK is skipped when the header or its
     * left image is null. Other actions are ignored.
     */
    private fun setupUiAction() {
        uiActionList.forEach { action ->
            when (action) {
                UiAction.CANCEL -> btnCancel?.let { setupUiAction(it, action) }
                UiAction.BACK -> headerCustomView?.imgLeft?.let { setupUiAction(it, action) }
                else -> Unit
            }
        }
    }

    private fun setUpRecyclerView() {
        // The layout manager, click listener, adapter and divider are applied only when the
        // RecyclerView was found. The item list below is filled and the adapter notified in either
        // case.
        transactionTypeRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager =
                LinearLayoutManager(
                    recyclerView.context,
                    LinearLayoutManager.VERTICAL,
                    false,
                )

            transactionTypeAdapter.setOnItemClickListener(onItemClickListener)
            recyclerView.adapter = transactionTypeAdapter
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    LinearLayoutManager.VERTICAL,
                ),
            )
        }

        // For example, TRANSACTION_TYPE_LIST = listOf("Sale", "Refund") gives two rows. A missing
        // key, a null value or a value that is not a List gives none. Only the List type is
        // checked at runtime.
        val transactionTypeList =
            if (data.containsKey(TransactionTypeSelectScreen.TRANSACTION_TYPE_LIST.value)) {
                data[TransactionTypeSelectScreen.TRANSACTION_TYPE_LIST.value] as? List<String> ?: emptyList()
            } else {
                emptyList()
            }

        itemList.addAll(transactionTypeList.map { SelectableItem(it, false) })
        // The adapter is notified because the items are added after the adapter was set on the
        // RecyclerView.
        transactionTypeAdapter.notifyRecyclerViewDataSetChanged()
    }

    override fun onProvideScreenId(): Screen = TransactionTypeSelectScreen

    /**
     * Writes the adapter's current selected position under the same key the click path uses, with
     * no action tag.
     */
    override fun prepareDataToReturn() {
        returnData.putData(
            TransactionTypeSelectScreen.SELECTED_TRANSACTION_TYPE_POSITION,
            transactionTypeAdapter.getSelectedItemPosition()
        )
    }
}
