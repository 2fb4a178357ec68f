package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.ChangeMerchantScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.callback.LauncherSelectionCallback
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.RadioImageItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

/**
 * Fragment to display a list of merchants and allow the user to select one.
 */
class SelectMerchantFragment : BaseFragment() {

    private var recyclerMerchant: RecyclerView? = null
    private val receivedData = HashMap<String, Any?>()
    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    /**
     * The adapter is built on itemList itself, so rows added to it show only after the notify call
     * below.
     */
    private val merchantAdapter = ListAdapter(itemList)

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // -1 is RecyclerView.NO_POSITION, reported for a row no longer bound to the adapter;
            // such clicks are ignored.
            if (position != -1) {
                (activity as? LauncherSelectionCallback)?.onMerchantSelected(position)
            }
        }
    }

    /**
     * Provides the screen ID for the current fragment.
     * @return The [ChangeMerchantScreen] object.
     */
    override fun onProvideScreenId(): Screen = ChangeMerchantScreen

    /**
     * Called when the fragment is created.
     * Retrieves the received data from the arguments bundle.
     * @param savedInstanceState The saved instance state bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the converted map are missing, receivedData stays empty and the list
        // shows no merchants.
        arguments?.let { bundle ->
            @Suppress("DEPRECATION")
            bundle.getSerializable("data_key")?.convertToHashMap()?.let { data ->
                receivedData.clear()
                receivedData.putAll(data)
            }
        }
    }

    /**
     * Called immediately after [onCreateView] has returned, but before any saved state has been restored in to the view.
     * Initializes the header, sets up the RecyclerView, and loads merchant data.
     * @param view The view returned by onCreateView.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerCustomView = view.findViewById(R.id.headerCustomView)
        recyclerMerchant = view.findViewById(R.id.recyclerMerchant)

        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { (activity as? LauncherSelectionCallback)?.onCancel() }
        }

        headerCustomView?.tvTitleCenter?.text = stringResources?.getString(R.string.select_merchant_header_text)

        setUpRecyclerView()
    }

    /**
     * Sets up the RecyclerView with the list of merchants.
     * It also handles the initial selection of a merchant if provided in the received data.
     */
    private fun setUpRecyclerView() {
        recyclerMerchant?.apply {
            merchantAdapter.onItemClickListener = onItemClickListener
            adapter = merchantAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        val listOfMerchants = if (receivedData.containsKey(ChangeMerchantScreen.selectMerchantList.value)) {
            // Element types are not checked here; a value that is not a List yields an empty list.
            @Suppress("UNCHECKED_CAST")
            receivedData[ChangeMerchantScreen.selectMerchantList.value] as? List<Merchant> ?: emptyList()
        } else {
            emptyList()
        }
        val merchantSelected = if (receivedData.containsKey(ChangeMerchantScreen.selectedMerchant.value)) {
            // Only a MerchantImpl counts as a selection; any other type gives null, and then no
            // row is checked.
            receivedData[ChangeMerchantScreen.selectedMerchant.value] as? MerchantImpl
        } else {
            null
        }

        // Rows are added in list order, so a row's position equals the merchant's index in the
        // received list; that index is what onMerchantSelected receives. A merchant is checked
        // when its id matches the selected one, so several rows sharing that id would all be
        // checked.
        listOfMerchants.forEachIndexed { _, merchant ->
            if (merchantSelected != null && merchant.id == merchantSelected.id) {
                itemList.add(RadioImageItem(merchant.name, true))
            } else {
                itemList.add(RadioImageItem(merchant.name, false))
            }
        }
        merchantAdapter.notifyRecyclerViewDataSetChanged()
    }

    companion object {
        /**
         * Creates a new instance of [SelectMerchantFragment].
         * @param data The data to be passed to the fragment, containing the list of merchants and the selected merchant.
         * @return A new instance of [SelectMerchantFragment].
         */
        fun newInstance(data: HashMap<String, Any?>) = SelectMerchantFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in onCreate.
                putSerializable("data_key", data)
            }
        }
    }
}
