/*
 * Shows a vertical list of merchant function labels and hands the tapped one back to the caller.
 * onViewCreated first binds the header back action, then attaches the adapter to the RecyclerView.
 * It then fills itemList from the string list in the screen data and notifies the adapter. A tap
 * looks the label up by position and puts it into returnData, with SELECT_ITEM as the action,
 * before returning. newInstance packs the caller's map into the fragment arguments.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.MerchantFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectableItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import java.util.HashMap

/**
 * Class representing the screen for selecting a merchant function.
 */
class MerchantFunctionSelectFragment : BaseFragment() {

    /**
     * Label of the last tapped item; it is set just before being written into returnData.
     */
    private var itemLabel: String? = null
    /**
     * Backing list given to the adapter at construction; items are only added after the view
     * exists, so the adapter is notified after filling it.
     */
    private val itemList = mutableListOf<SelectableItem>()
    private val merchantFunctionItemAdapter: ListAdapter<SelectableItem> = ListAdapter(itemList)

    override fun onProvideScreenId(): Screen {
        return MerchantFunctionSelectScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val merchantFunctionRecyclerView: RecyclerView =
            view.findViewById(R.id.rcMerchantFunctionSelection)!!

        // Only BACK is bound, to the header's left image; every other action is ignored, and so is
        // BACK when the header or its image is null.
        uiActionList.forEach { action ->
            when (action) {
                UiAction.BACK -> headerCustomView?.imgLeft?.let { setupUiAction(it, action) }
                else -> { }
            }
        }

        with (merchantFunctionRecyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            merchantFunctionItemAdapter.setOnItemClickListener(onItemClickListener)
            adapter = merchantFunctionItemAdapter
            addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        }

        // A missing list becomes empty, so the screen shows no rows instead of failing; for
        // example ["A", "B"] gives two unselected items.
        val merchantFunctionList: List<String> =
            data.getData<String>(MerchantFunctionSelectScreen.LIST_ITEM).orEmpty()
        itemList.addAll(merchantFunctionList.map { currentItem -> SelectableItem(currentItem, false) })
        merchantFunctionItemAdapter.notifyRecyclerViewDataSetChanged()

        updateHeaderCenterTitle(
            stringProvider?.getString("merchant_function_select_header_text", R.string.merchant_function_select_header_text)
        )
    }

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // RecyclerView reports NO_POSITION (-1) for a view that is not bound to an adapter
            // position, and indexing itemList with it would throw.
            if (position == RecyclerView.NO_POSITION) return
            // With items ["A", "B"], a tap at position 1 yields the label "B".
            itemLabel = itemList[position].label

            // Return the selected item together with the SELECT_ITEM action
            returnData.putData(MerchantFunctionSelectScreen.SELECTED_ITEM, itemLabel)
            returnData.putData(MerchantFunctionSelectScreen.SELECTED_UI_ACTION, UiAction.SELECT_ITEM)
            returnScreenWithInvokedAction(returnData)
        }
    }

    companion object {
        fun newInstance(data: HashMap<String, *>): MerchantFunctionSelectFragment {
            val fragment = MerchantFunctionSelectFragment()

            // Bundle the fragment's initialization data
            val bundle = Bundle()
            // HashMap is Serializable, but its values must be serializable too for these arguments
            // to be saved.
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle

            return fragment
        }
    }
}
