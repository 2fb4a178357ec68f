/*
 * Lists acquirer names taken from the screen data and returns the position the user picks.
 * onViewCreated binds the RecyclerView, the list and header titles, and the cancel button. It then
 * turns each ACQUIRER_LIST entry into an unselected AcquirerItem and notifies the adapter. On a
 * click, the listener writes the adapter's selected position and UiAction.SELECT_ITEM into
 * returnData, then calls returnScreenWithInvokedAction.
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
import com.alnolix.ingp.uikit.impl.type.AcquirerSelectScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.AcquirerItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

/**
 * A simple [BaseFragment] subclass.
 * Use newInstance method of this fragment to create an instance of this fragment.
 */
class AcquirerSelectionFragment : BaseFragment() {

    /**
     * This list is kept for the fragment's lifetime, so a second onViewCreated run appends the
     * acquirers again after the earlier rows.
     */
    private val itemList =  mutableListOf<AcquirerItem>()
    private val acquirerAdapter = ListAdapter(itemList)

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            if (position != RecyclerView.NO_POSITION) {
                // The stored value is the adapter's selected position, not the position argument,
                // which only gates on NO_POSITION.
                returnData.putData(AcquirerSelectScreen.SELECTED_ACQUIRER_POSITION, acquirerAdapter.getSelectedItemPosition())
                returnData[AcquirerSelectScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
                returnScreenWithInvokedAction(returnData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each !! throws a NullPointerException if the inflated layout lacks that id.
        val acquirerRecyclerView = view.findViewById<RecyclerView>(R.id.rcAcquirerSelection)!!
        val tvAcquirerTitle = view.findViewById<TextView>(R.id.tvAcquirerSelectionTitle)!!
        val btnCancel = view.findViewById<ImageView>(R.id.imgAcquirerCancel)!!

        acquirerRecyclerView.layoutManager = LinearLayoutManager(acquirerRecyclerView.context, RecyclerView.VERTICAL, false)
        acquirerAdapter.setOnItemClickListener(onItemClickListener)
        acquirerRecyclerView.adapter = acquirerAdapter
        // Add divider item decoration line for recycler view
        acquirerRecyclerView.addItemDecoration(DividerItemDecoration(acquirerRecyclerView.context, DividerItemDecoration.VERTICAL))
        tvAcquirerTitle.text = stringProvider?.getString("acquirer_selection_title_text", R.string.acquirer_selection_title_text)

        // Only CANCEL is wired, to the close image. Any other action in uiActionList gets no
        // handler on this screen.
        uiActionList.forEach {
            when(it) {
                UiAction.CANCEL -> {
                    setupUiAction(btnCancel, it)
                }
                else -> {}
            }
        }

        // Rows follow the order of ACQUIRER_LIST, so row 2 shows its third entry.
        val acquirerList = data
            .getData<String>(AcquirerSelectScreen.ACQUIRER_LIST)
        itemList.addAll(acquirerList.map { AcquirerItem(it, false) })
        acquirerAdapter.notifyRecyclerViewDataSetChanged()
        updateHeaderCenterTitle(stringProvider?.getString("acquirer_selection_header_text", R.string.acquirer_selection_header_text))
    }

    override fun onProvideScreenId(): Screen = AcquirerSelectScreen

    companion object {
        /**
         * Stores the map under "data_key", so its values must be Serializable once the Bundle is
         * parceled.
         */
        fun newInstance(data: HashMap<String, *>): AcquirerSelectionFragment {
            val fragment = AcquirerSelectionFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }
}
