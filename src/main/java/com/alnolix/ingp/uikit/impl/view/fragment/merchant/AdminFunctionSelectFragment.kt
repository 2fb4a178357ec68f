/*
 * Shows the admin function labels passed in `data` as a tappable vertical list, and returns the
 * tapped label to the caller. onViewCreated wires the header back button, then the RecyclerView,
 * and then fills `selectAbleItems`, which the adapter was built over. A tap reads the label at
 * that row from the same list. It writes the label and `UiAction.SELECT_ITEM` into `returnData`
 * and calls `returnScreenWithInvokedAction`.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.AdminFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectableItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class AdminFunctionSelectFragment : BaseFragment() {

    /**
     * The adapter receives this list at construction; rows appear only after items are added here
     * and the adapter is notified.
     */
    private val selectAbleItems = mutableListOf<SelectableItem>()
    /**
     * Set only by the click listener, to the label of the most recently tapped row.
     */
    private var selectItemLabel: String? = null
    private val adminFunctionItemAdapter = ListAdapter(selectAbleItems)
    override fun onProvideScreenId(): Screen = AdminFunctionSelectScreen
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A nullable lookup: if the layout has no such view, list setup is skipped, but the items
        // are still loaded into `selectAbleItems` below.
        val adminFunctionRecyclerView = view.findViewById<RecyclerView?>(R.id.rvAdminFunctionSelection)
        setupUiAction()
        adminFunctionRecyclerView?.let {
            adminFunctionRecyclerView.layoutManager =
                LinearLayoutManager(adminFunctionRecyclerView.context, LinearLayoutManager.VERTICAL, false)

            //handle click item
            adminFunctionItemAdapter.setOnItemClickListener(onAdminSelectItemClickListener)
            adminFunctionRecyclerView.adapter = adminFunctionItemAdapter
            adminFunctionRecyclerView.addItemDecoration(DividerItemDecoration(adminFunctionRecyclerView.context, RecyclerView.VERTICAL))
        }

        // A missing key, or a value that is not a List, gives an empty list.
        val adminFunctionList: List<String> = if (data.containsKey(AdminFunctionSelectScreen.LIST_ITEM.value)) {
            data[AdminFunctionSelectScreen.LIST_ITEM.value] as? List<String> ?: emptyList()
        } else {
            emptyList()
        }
        // For example, ["Void", "Settle"] becomes two items with `isSelected = false`.
        val adminFunctionSelectable = adminFunctionList.map {
            SelectableItem(label = it, isSelected = false)
        }
        // With no labels, the adapter is not notified and the list stays empty.
        if(adminFunctionSelectable.isNotEmpty()) {
            selectAbleItems.addAll(adminFunctionSelectable)
            adminFunctionItemAdapter.notifyRecyclerViewDataSetChanged()
        }

        updateHeaderCenterTitle(stringProvider?.getString("admin_function_select_header", R.string.admin_function_select_header))
    }
    /**
     * Only `BACK` is handled, and only when the header's left image exists; every other action in
     * `uiActionList` is ignored.
     */
    private fun setupUiAction() {
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let {
                        setupUiAction(it, uiAction)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * A property initializer, so it already exists when onViewCreated passes it to the adapter,
     * even though it is declared later in the class.
     */
    private val onAdminSelectItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Guards against `NO_POSITION` (-1), which would otherwise be used as an index into
            // `selectAbleItems`.
            if(position != RecyclerView.NO_POSITION) {
                selectItemLabel = selectAbleItems[position].label
                // Both the label and the action are put into `returnData` before it is handed
                // back, so the caller receives them together.
                returnData.putData(AdminFunctionSelectScreen.SELECTED_ITEM, selectItemLabel)
                returnData[AdminFunctionSelectScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
                returnScreenWithInvokedAction(returnData)
            }
        }
    }

    companion object {
        /**
         * Wraps the map as a Serializable under "data_key" in the fragment's arguments Bundle.
         */
        fun newInstance(data: HashMap<String, *>): AdminFunctionSelectFragment {
            val fragment = AdminFunctionSelectFragment()

            val bundle = Bundle()
            bundle.putSerializable("data_key", data)

            fragment.arguments = bundle

            return fragment
        }
    }
}
