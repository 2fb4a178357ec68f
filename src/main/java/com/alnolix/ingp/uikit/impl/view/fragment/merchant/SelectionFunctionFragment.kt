/*
 * Shows a vertical list with up to two localized choices and reports an admin or merchant option
 * back when a row is clicked. newInstance puts the caller's map into the arguments. onViewCreated
 * binds the RecyclerView, title and back button, then fills itemList and notifies the adapter. The
 * click listener turns the adapter's selected position into a SelectFunctionOption and returns it
 * together with UiAction.SELECT_ITEM through returnScreenWithInvokedAction.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SelectFunctionOption
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectionFunctionScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.MerchantItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class SelectionFunctionFragment : BaseFragment() {

    companion object {

        /**
         * The map is stored under "data_key" with putSerializable, so its values must be
         * Serializable whenever the arguments Bundle is parceled, for example on state save.
         */
        fun newInstance(
            data: HashMap<String, *>
        ): SelectionFunctionFragment {
            val fragment = SelectionFunctionFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen = SelectionFunctionScreen

    private var recyclerView: RecyclerView? = null
    /**
     * This list belongs to the fragment, not its view, so it keeps the rows added by every earlier
     * onViewCreated run.
     */
    private val itemList = mutableListOf<MerchantItem>()
    private val selectionFunctionAdapter = ListAdapter(itemList)

    // Listener for item click
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // A click reported with NO_POSITION sends nothing back.
            if (position != RecyclerView.NO_POSITION) {
                // Get the selected item using the selectedItemPosition property
                val selectedFunction = if (selectionFunctionAdapter.getSelectedItemPosition() == 0) {
                    SelectFunctionOption.ADMIN_FUNCTION
                } else {
                    SelectFunctionOption.MERCHANT_FUNCTION
                }

                returnData[SelectionFunctionScreen.SELECTED_ITEM.value] = selectedFunction
                returnData[SelectionFunctionScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
                returnScreenWithInvokedAction(returnData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rvSelectionFunction)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = selectionFunctionAdapter
            selectionFunctionAdapter.setOnItemClickListener(onItemClickListener)
            // Add divider item decoration line
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // stringProvider is nullable. When it is null the title is passed as null and no rows are
        // added below.
        updateHeaderCenterTitle(stringProvider?.getString("selection_function_title",R.string.selection_function_title))
        setupUiAction()

        val adminFunction = stringProvider?.getString("selection_function_admin",R.string.selection_function_admin)
        val merchantFunction = stringProvider?.getString("selection_function_merchant", R.string.selection_function_merchant)

        // A null string adds no row, so the list can hold zero, one or two items.
        adminFunction?.let { itemList.add(MerchantItem(it, false))}
        merchantFunction?.let { itemList.add(MerchantItem(it, false))}
        selectionFunctionAdapter.notifyRecyclerViewDataSetChanged()
    }

    /**
     * Only UiAction.BACK is handled here: it shows the header's left image as a back arrow and
     * hands it to the base setupUiAction overload. Every other action is ignored.
     */
    private fun setupUiAction() {
        uiActionList.forEach {
            when(it) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.apply {
                        visibility = View.VISIBLE
                        setImageResource (R.drawable.default_ic_arrow_back_white)
                        setupUiAction(this, it)
                    }
                }
                else -> {}
            }
        }
    }
}
