/*
 * Lists payment applications as radio rows and reports the user's pick to the hosting activity.
 * onCreate copies the argument map into receivedData, and onViewCreated wires the header and calls
 * setUpRecyclerView, which fills itemList from the map's application list and marks the
 * pre-selected one. Taps report the row position, and the back icon reports cancel, both through
 * LauncherSelectionCallback when the activity implements it.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Application
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.SelectApplicationScreen
import com.alnolix.seaf.uikit.view.callback.LauncherSelectionCallback
import com.alnolix.seaf.uikit.view.custom.HeaderCustomView
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.RadioImageItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

/**
 * A fragment for displaying a list of applications available for selection in the payment system.
 *
 * This fragment presents a list of applications using a RecyclerView and allows the user to select one.
 * It manages the lifecycle of the UI elements and handles user interactions related to application selection.
 */
class SelectApplicationFragment : BaseFragment() {

    private var recyclerApplication: RecyclerView? = null

    /**
     * Holds the arguments unpacked in onCreate; setUpRecyclerView reads it, so onCreate must run
     * before the view is set up.
     */
    private val receivedData = hashMapOf<String, Any?>()

    /**
     * Backs listAdapter directly, so rows are added here and the adapter is then told the data set
     * changed; row order matches the order of the application list.
     */
    private val itemList: MutableList<RadioImageItem> = mutableListOf()

    // Uses the adapter's default view type creator
    private val listAdapter = ListAdapter<RadioImageItem>(itemList)

    companion object {

        fun newInstance(data: HashMap<String, Any?>): SelectApplicationFragment {
            val selectApplicationFragment = SelectApplicationFragment()
            selectApplicationFragment.arguments = Bundle().apply {
                this.putSerializable("data_key", data)
            }
            return selectApplicationFragment
        }
    }

    override fun onProvideScreenId(): Screen = SelectApplicationScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ---- Handle received arguments ---- //
        arguments?.getSerializable("data_key")?.let { serializedData ->
            serializedData.convertToHashMap()?.let { hashMap ->
                receivedData.clear()
                // Clearing first means the map holds only the latest arguments; if the arguments
                // are missing or cannot be converted, receivedData stays empty and the list shows
                // no rows.
                receivedData.putAll(hashMap)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ---- Find views ---- //
        headerCustomView = view.findViewById<HeaderCustomView>(R.id.headerCustomView)
        recyclerApplication = view.findViewById(R.id.recyclerMerchant)

        // ---- Configure views ---- //
        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.let {
            it.visibility = View.VISIBLE
            // Without a hosting activity implementing LauncherSelectionCallback, tapping the back
            // icon does nothing.
            it.setOnClickListener {
                (activity as? LauncherSelectionCallback)?.onCancel()
            }
        }
        headerCustomView?.tvTitleCenter?.text = stringResources?.getString(R.string.select_app_header)

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        recyclerApplication?.let { recyclerView ->
            listAdapter.onItemClickListener = onItemClickListener
            recyclerView.adapter = listAdapter
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL))
        }

        // A missing or non-list value gives null and no rows are added; the cast is unchecked, so
        // element types are not verified here.
        val selectAppList: List<Application>? = receivedData[SelectApplicationScreen.selectAppList.value] as? List<Application>
        // Example: apps with ids 1 and 2 and a selected app with id 2 give rows [unselected,
        // selected]; with no selected app every row is unselected.
        val selectedApp: Application? = if (receivedData.containsKey(SelectApplicationScreen.selectedApp.value)) {
            receivedData[SelectApplicationScreen.selectedApp.value] as Application
        } else {
            null
        }

        selectAppList?.forEach { application ->
            itemList.add(
                RadioImageItem(
                    label = application.name,
                    isSelected = selectedApp != null && application.id == selectedApp.id
                )
            )
        }
        listAdapter.notifyRecyclerViewDataSetChanged()
    }

    // OnItemClickListener called when a row is selected
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // -1 is RecyclerView's no-position value; a valid position is passed on as an index
            // into the original application list, since rows were added in that order.
            if (position != -1){
                (activity as? LauncherSelectionCallback)?.onApplicationSelected(position)
            }
        }
    }
}
