/*
 * Shows a list of services to choose from and reports the user's choice to the hosting activity.
 * newInstance puts a map into the arguments bundle, onCreate copies it into receivedData, and
 * onViewCreated builds the header and the list from that map. Each service becomes a
 * RadioImageItem in itemList, checked when its id matches the stored selected service. Tapping a
 * row sends its position, and tapping the left header icon cancels, both through
 * LauncherSelectionCallback when the activity implements it.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Service
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.ChangeServiceScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.callback.LauncherSelectionCallback
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.RadioImageItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

class ChangeServiceFragment : BaseFragment() {

    private var recyclerService: RecyclerView? = null
    /**
     * Filled in onCreate and read in setUpRecyclerView, so its contents come only from the
     * arguments given to newInstance.
     */
    private val receivedData: HashMap<String, Any?> = HashMap()
    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    /**
     * Built over itemList, which setUpRecyclerView refills before calling
     * notifyRecyclerViewDataSetChanged.
     */
    private val listAdapter = ListAdapter<RadioImageItem>(itemList)

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Rows without an adapter position are ignored. Otherwise the position is passed on
            // unchanged, and rows are added in the same order as the service list.
            if (position != RecyclerView.NO_POSITION) {
                (activity as? LauncherSelectionCallback)?.onServiceSelected(position)
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return ChangeServiceScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // If the key is absent or the conversion yields null, receivedData stays empty and the
        // list shows no rows.
        bundle?.getSerializable("data_key")?.let {
            val hash = it.convertToHashMap()
            hash?.let { map ->
                // Clear and update the receivedData map every time onCreate is called
                receivedData.clear()
                receivedData.putAll(map)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerCustomView = view.findViewById(R.id.headerCustomView)
        recyclerService = view.findViewById(R.id.recyclerService)
        val imgLeft = headerCustomView?.findViewById<ImageView>(R.id.imgLeft)
        imgLeft?.visibility = View.VISIBLE
        imgLeft?.setOnClickListener {
            (activity as? LauncherSelectionCallback)?.onCancel()
        }
        headerCustomView?.tvTitleCenter?.text =
            stringResources?.getString(R.string.select_service_title_screen)
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // Clearing first keeps rows from doubling when the view is created again for the same
        // fragment instance.
        itemList.clear()

        recyclerService?.apply {
            listAdapter.onItemClickListener = onItemClickListener
            adapter = listAdapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // Retrieve the list of services
        val services: List<Service> =
            if (receivedData.containsKey(ChangeServiceScreen.selectServiceList.value)) {
                // A missing key, or a value that is not a list, gives an empty list.
                receivedData[ChangeServiceScreen.selectServiceList.value] as? List<Service>
                    ?: emptyList()
            } else {
                emptyList()
            }

        // Retrieve the selected service
        val selectServiceSelectedWallet =
            if (receivedData.containsKey(ChangeServiceScreen.selectedService.value)) {
                receivedData[ChangeServiceScreen.selectedService.value] as Service
            } else {
                null
            }

        // Populate the itemList based on the services and the selected service
        services.forEach { service ->
            val isSelected = selectServiceSelectedWallet != null && service.id == selectServiceSelectedWallet.id
            if (isSelected) {
                itemList.add(RadioImageItem(label = service.name, isSelected = true))
            } else {
                itemList.add(RadioImageItem(label = service.name, isSelected = false))
            }
        }

        // Notify the adapter that the data set has changed
        listAdapter.notifyRecyclerViewDataSetChanged()
    }

    companion object {
        /**
         * The map is stored under the same key that onCreate reads.
         */
        fun newInstance(data: HashMap<String, Any?>): ChangeServiceFragment {
            val fragment = ChangeServiceFragment()
            val bundle = Bundle().apply {
                putSerializable("data_key", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
