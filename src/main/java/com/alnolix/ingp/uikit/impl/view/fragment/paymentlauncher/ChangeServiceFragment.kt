package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.ChangeServiceScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.callback.LauncherSelectionCallback
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider

/**
 * Fragment representing the screen where the user selects a service.
 */
class ChangeServiceFragment : BaseFragment() {
    private var recyclerService: RecyclerView? = null
    private val receivedData = HashMap<String, Any?>()

    //  List of items displayed by the RecyclerView
    private val itemList: MutableList<RadioImageItem> = mutableListOf()

    //  Adapter to manage the RecyclerView
    private val listAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)


    //    Handles item click events in the RecyclerView and notifies the launcher about the selected service.
    private val onItemClickListener: ListItem.OnItemClickListener =
        object : ListItem.OnItemClickListener {
            // The row index equals the index in the service list, because setUpRecyclerView adds
            // exactly one item per service, in list order.
            override fun onItemClick(position: Int) {
                // -1 is RecyclerView.NO_POSITION, reported when the clicked row no longer has an
                // adapter position, so such clicks are ignored.
                if (position != -1) {
                    (activity as? LauncherSelectionCallback)?.onServiceSelected(position)
                }
            }
        }

    companion object {
        /**
         * Factory method to create a new instance of ChangeServiceFragment with the provided data.
         *
         * @param data A HashMap containing configuration data such as available services and the selected service.
         * @return A new instance of ChangeServiceFragment.
         */
        fun newInstance(data: HashMap<String, *>): ChangeServiceFragment {
            val fragment = ChangeServiceFragment()
            val bundle = Bundle().apply {
                // The map travels in the arguments Bundle so that it survives fragment recreation.
                // Its values must therefore be Serializable.
                putSerializable("data_key", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return ChangeServiceScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve the data from arguments
        arguments?.getSerializable("data_key")?.let {
            // The Bundle returns a Serializable, so it is converted back to a map. If the
            // conversion gives null, receivedData stays empty and the defaults below apply.
            it.convertToHashMap()?.let { hashMap ->
                receivedData.clear()
                // Clearing first keeps no stale entries. With no language provider in the data,
                // strings fall back to en-US. With no context, stringProvider stays null and the
                // header title is left unset.
                receivedData.putAll(hashMap)
            }
        }
        // Create the instance of StringProvider
        stringProvider = (receivedData[BaseScreen.LANGUAGE_PROVIDER.value] as? LanguageProvider?
            ?: LanguageProvider(null, Language("en", "US")))
            .let { context?.let { context -> StringProvider(context, it) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //  Initialise the view
        headerCustomView = view.findViewById(R.id.headerCustomView)
        // setUpRecyclerView depends on this lookup. Without it the rows are still built but never
        // attached to a view.
        recyclerService = view.findViewById(R.id.recyclerService)

        //  Header left icon setup
        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.visibility = View.VISIBLE
        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Handle the click event, notifying the launcher.
                (activity as? LauncherSelectionCallback)?.onCancel()
            }
        })
        //  Header title label
        headerCustomView?.tvTitleCenter?.text =
            stringProvider?.getString(
                "select_service_title_screen",
                R.string.select_service_title_screen
            )

        setUpRecyclerView()
    }

    /**
     * Sets up the RecyclerView to display the list of services to select.
     * Adds a click listener and a divider between items.
     */
    private fun setUpRecyclerView() {
        //  Refresh the list of item
        itemList.clear()

        //  Initialise the RecyclerView
        recyclerService?.let { recycler ->
            // Use of the custom OnItemClickListener
            listAdapter.setOnItemClickListener(onItemClickListener)
            recycler.adapter = listAdapter
            // Each call adds one divider. setUpRecyclerView runs once per created view, so each
            // new RecyclerView gets a single decoration.
            recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        }

        //  Retrieve the list of service and the previous selected service
        val listService: List<Service> =
            receivedData[ChangeServiceScreen.SELECT_SERVICE_LIST.value] as? List<Service> ?: emptyList()
        val selectedServiceCached = receivedData[ChangeServiceScreen.SELECTED_SERVICE.value] as? Service

        //  Generate a service list with the previously selected service set as preSelected (True)
        for (service in listService) {
            // Matching is by id only, and with no cached service no row is preselected. For
            // example, a cached id of 2 marks the row of the service whose id is 2.
            val selected = selectedServiceCached != null && service.id == selectedServiceCached.id
            if (selected) {
                itemList.add(RadioImageItem(service.name, true))
            } else {
                itemList.add(RadioImageItem(service.name, false))
            }
        }
        // Notified once, after every row has been added.
        listAdapter.notifyRecyclerViewDataSetChanged()
    }
}
