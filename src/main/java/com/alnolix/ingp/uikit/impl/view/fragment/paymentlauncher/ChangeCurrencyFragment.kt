/*
 * Lets the user pick one currency from a list and reports the choice to the hosting activity.
 * onCreate copies the serialized argument map into receivedData and builds a StringProvider from
 * its language provider, falling back to en-US. onViewCreated wires the header back button to
 * onCancel, sets the title and calls setUpRecyclerView. That method rebuilds itemList from the
 * currencies that the iso4217 Currency.byCode lookup resolves to an alphabetic code and marks the
 * selected one. A row click is mapped back to its index in currencyList for onCurrencySelected;
 * both callbacks fire only when the activity implements LauncherSelectionCallback.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Currency
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.ChangeCurrencyScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.callback.LauncherSelectionCallback
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider

internal class ChangeCurrencyFragment : BaseFragment() {

    companion object {

        /**
         * Create new instance of class [ChangeCurrencyFragment]
         * @param data data to be send
         * @return new instance of class [ChangeCurrencyFragment]
         */
        fun newInstance(data: HashMap<String, *>): ChangeCurrencyFragment {
            val changeCurrencyFragment = ChangeCurrencyFragment()
            changeCurrencyFragment.arguments = Bundle().also {
                it.putSerializable("data_key", data)
            }
            return changeCurrencyFragment
        }

    }

    /**
     * Filled in onCreate and read by setUpRecyclerView; if the arguments yield no convertible map
     * it stays empty and every lookup falls back to its default.
     */
    private val receivedData: HashMap<String, Any?> = HashMap()
    /**
     * Cleared and refilled in place by setUpRecyclerView, which then notifies the adapter; row
     * positions can differ from currencyList indexes because unresolved currencies get no row.
     */
    private val itemList: MutableList<RadioImageItem> = ArrayList()
    private val listAdapter = ListAdapter(itemList)
    private var currencyList: MutableList<Currency> = ArrayList()
    private var recyclerCurrency: RecyclerView? = null

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // -1 marks a click with no valid row and is dropped. The position indexes itemList and
            // is mapped back to its currencyList index, passing over currencies skipped in
            // setUpRecyclerView.
            if (position != -1) {
                // For currencyList [A, B, C] where B does not resolve, the rows are [A, C] and the
                // kept indices [0, 2], so a click on row 1 reports index 2; a position past the
                // end returns without a callback.
                val currencyIndex = currencyList.indices.filter {
                    com.alnolix.ingp.types.iso4217.Currency.byCode(currencyList[it].currencyCode)?.alphabeticCode != null
                }.getOrNull(position) ?: return
                (this@ChangeCurrencyFragment.activity as? LauncherSelectionCallback)?.onCurrencySelected(
                    currencyIndex
                )
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return ChangeCurrencyScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract data from arguments
        arguments?.let { bundle ->
            bundle.getSerializable("data_key")?.let {
                val convertedData = it.convertToHashMap()
                convertedData?.let { cData ->
                    receivedData.clear()
                    receivedData.putAll(cData)
                }
            }
        }

        // Init StringProvider object
        val languageProvider =
            if (receivedData.containsKey(BaseScreen.LANGUAGE_PROVIDER.value)) {
                // A missing key and a value that is not a LanguageProvider both fall back to
                // English (US) with a null first argument.
                receivedData[BaseScreen.LANGUAGE_PROVIDER.value] as? LanguageProvider
            } else {
                null
            }
                ?: LanguageProvider(null, Language("en", "US"))
        // Stays null when the fragment has no context, and the title set in onViewCreated is then
        // null too.
        val stringProvider = context?.let { context ->
            StringProvider(
                context,
                languageProvider
            )
        }
        this.stringProvider = stringProvider
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get UI components
        headerCustomView =
            view.findViewById(R.id.headerCustomView)
        // Either lookup may return null; every later use goes through ?., so a layout without the
        // header or the list skips that setup.
        recyclerCurrency =
            view.findViewById(R.id.recyclerCurrency)

        // Set back button
        val imgLeft = headerCustomView?.findViewById<ImageView>(R.id.imgLeft)
        imgLeft?.visibility = View.VISIBLE

        // Handle back button click and setup onClick
        imgLeft?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View?) {
                (activity as? LauncherSelectionCallback)?.onCancel()
            }
        })

        // Update tittle resource
        headerCustomView?.tvTitleCenter?.text = stringProvider?.getString(
            "currency_selection_header_text",
            R.string.currency_selection_header_text
        )

        // Set up app recycler view
        setUpRecyclerView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setUpRecyclerView() {
        recyclerCurrency?.apply {
            // Init listAdapter
            listAdapter.setOnItemClickListener(onItemClickListener)
            adapter = listAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // Extract currencyList data from data
        @Suppress("UNCHECKED_CAST")
        currencyList =
            (if (receivedData.containsKey(ChangeCurrencyScreen.SELECT_CURRENCY_LIST.value)) {
                receivedData[ChangeCurrencyScreen.SELECT_CURRENCY_LIST.value] as? List<Currency>
            } else {
                emptyList()
            })?.toMutableList()
                ?: ArrayList()

        // Try to extract selectedCurrency from data
        val selectedCurrency =
            if (receivedData.containsKey(ChangeCurrencyScreen.SELECTED_CURRENCY.value)) {
                receivedData[ChangeCurrencyScreen.SELECTED_CURRENCY.value] as? Currency
            } else {
                null
            }

        // Update itemList with current data
        itemList.clear()
        currencyList.forEach {
            val currency = com.alnolix.ingp.types.iso4217.Currency.byCode(it.currencyCode)
            // Currencies that byCode cannot resolve, or that have no alphabetic code, get no row;
            // onItemClick applies the same test to keep indexes aligned.
            val itemCurrency = currency?.alphabeticCode
            if (itemCurrency != null) {
                itemList.add(
                    RadioImageItem(
                        itemCurrency,
                        it == selectedCurrency
                    )
                )
            }
        }

        // Update recyclerView
        listAdapter.notifyRecyclerViewDataSetChanged()
    }

}
