package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.types.iso4217.Currency as Iso4217Currency
import com.alnolix.ingp.uikit.Currency
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.screen.ChangeCurrencyScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.callback.LauncherSelectionCallback
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.RadioImageItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

/**
 * you can use this class to edit the change currency screen.
 */
class ChangeCurrencyFragment : BaseFragment() {

    /**
     * private fields related to the xml object.
     */
    private var recyclerCurrency: RecyclerView? = null

    private val receivedData : HashMap<String, Any?> = HashMap()

    private val itemList = mutableListOf<RadioImageItem>()
    /**
     * The adapter is built on itemList itself, so rows are changed by clearing and adding to that
     * same list, never by replacing it.
     */
    private val listAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)

    private var currencyList : MutableList<Currency> = arrayListOf()

    // Define the click listener here
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // -1 is RecyclerView.NO_POSITION; any other value is the row index, which is mapped
            // back to its index in currencyList before being passed on.
            if (position != -1) { // Handle valid position
                val index = currencyList.indices.filter { Iso4217Currency.byCode(currencyList[it].currencyCode)?.alphabeticCode != null }.getOrNull(position)
                if (index != null) (activity as? LauncherSelectionCallback)?.onCurrencySelected(index)
            }
        }
    }

    override fun onProvideScreenId(): Screen = ChangeCurrencyScreen

    companion object {
        fun newInstance(data: HashMap<String, Any?>): ChangeCurrencyFragment {
            return ChangeCurrencyFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read back in onCreate.
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val receivedSerializable = it.getSerializable("data_key")
            val hashMapData = receivedSerializable?.let { serializable -> serializable.convertToHashMap() }
            // If the arguments hold nothing convertible, receivedData keeps its earlier contents,
            // which is empty on a first create.
            if (hashMapData != null) {
                receivedData.clear()
                receivedData.putAll(hashMapData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding views to properties
        headerCustomView = view.findViewById(R.id.headerCustomView)
        recyclerCurrency = view.findViewById<RecyclerView?>(R.id.recyclerCurrency)

        // apply returns the image view itself, so the cancel listener is set on that same view.
        headerCustomView?.findViewById<ImageView?>(R.id.imgLeft)?.apply {
            visibility = View.VISIBLE
        }?.setOnClickListener {
            (activity as? LauncherSelectionCallback)?.onCancel()
        }

        // this views use case is to show the header value.it's used to name the header but if there is no header then no needs to do anything related to the header name.
        headerCustomView?.tvTitleCenter?.apply {
            text = stringResources?.getString(R.string.currency_selection_header_text)
        }

        // this views use case is to set a recycler view by using list adapter and recyclerView object. for this you need an adapter, a list item, the actual list and the on click listener for the items
        setUpRecyclerView()
    }

    /**
     * we can use this function to handle the radio image buttons events.
     */
    private fun setUpRecyclerView() {
        recyclerCurrency?.apply {
            listAdapter.onItemClickListener = onItemClickListener
            adapter = listAdapter
            addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))
        }

        // Retrieve currency and selected currency from receivedData
        val currency = if (receivedData.containsKey(ChangeCurrencyScreen.selectCurrencyList.value)) {
            receivedData[ChangeCurrencyScreen.selectCurrencyList.value] as? List<Currency>
        } else {
            null
        }
        // A missing or non-list entry gives an empty list, so no rows are shown.
        currencyList = (currency ?: arrayListOf()) as MutableList<Currency>
        val selectedCurrency: Currency? = if (receivedData.containsKey(ChangeCurrencyScreen.selectedCurrency.value)) {
            // Unlike the list lookup, this cast throws if the key holds something other than a
            // Currency.
            receivedData[ChangeCurrencyScreen.selectedCurrency.value] as Currency
        } else {
            null
        }

        // Clear and populate itemList
        itemList.clear()
        // The selected row is found by equality with the stored selected currency; if nothing
        // matches, every row stays unchecked.
        currencyList.forEach { currencyItem ->
            if (currencyItem == selectedCurrency) {
                // A currency whose code has no ISO 4217 entry gets no row, so the list can be
                // shorter than currencyList.
                Iso4217Currency.byCode(currencyItem.currencyCode)?.alphabeticCode?.let {
                    itemList.add(RadioImageItem(it, true))
                }
            } else {
                // Non-selected currency item
                Iso4217Currency.byCode(currencyItem.currencyCode)?.alphabeticCode?.let {
                    itemList.add(RadioImageItem(it, false))
                }
            }
        }

        // Notify adapter that dataset has changed
        listAdapter.notifyRecyclerViewDataSetChanged()
    }
}
