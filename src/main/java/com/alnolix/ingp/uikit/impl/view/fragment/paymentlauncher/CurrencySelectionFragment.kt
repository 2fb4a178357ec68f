/*
 * Shows a vertical list of currency labels taken from the screen's input data and returns a
 * selected position to the caller. On view creation the UI actions are wired first, then the list
 * is filled, then the title and header text are set. A tap on a row writes the adapter's selected
 * position and UiAction.SELECT_ITEM into returnData and hands it to returnScreenWithInvokedAction.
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
import com.alnolix.ingp.uikit.impl.type.CurrencySelectionScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.CurrencyItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class CurrencySelectionFragment: BaseFragment() {

    /**
     * This list is handed to the adapter when the adapter is built, and it stays empty until
     * initCurrencyList fills it.
     */
    private val currentItemList = mutableListOf<CurrencyItem>()
    private val currencyAdapter: ListAdapter<CurrencyItem> = ListAdapter(currentItemList)

    /**
     * Only RecyclerView.NO_POSITION is filtered out here, and the stored value is read from
     * currencyAdapter.getSelectedItemPosition(), not from the position argument.
     */
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            if(position!=RecyclerView.NO_POSITION){
                returnData.putData(CurrencySelectionScreen.SELECTED_CURRENCY_POSITION, currencyAdapter.getSelectedItemPosition())
                returnData[CurrencySelectionScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
                returnScreenWithInvokedAction(returnData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initUiAction(view)
        this.initCurrencyList(view)
        this.initAmountAndTitleText(view)
    }
    private fun initCurrencyList(view: View){
        view.findViewById<RecyclerView>(R.id.rvCurrencySelection)!!.let { list ->
            list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)
            currencyAdapter.setOnItemClickListener(onItemClickListener)
            list.adapter = currencyAdapter
            list.addItemDecoration(DividerItemDecoration(list.context, DividerItemDecoration.VERTICAL))
            // Each incoming string becomes an unselected CurrencyItem, kept in input order. For
            // input ["USD", "EUR"], the list holds two items at positions 0 and 1.
            currentItemList.addAll(data.getData<String>(CurrencySelectionScreen.CURRENCY_LIST)
                .map { currency -> CurrencyItem(label = currency, isSelected = false) }
            )
            // The adapter is told to redraw only after all items have been appended.
            currencyAdapter.notifyRecyclerViewDataSetChanged()
        }
    }
    private fun initAmountAndTitleText(view: View) {
        // The text is looked up in stringProvider by key, with the resource id as the second
        // argument; when stringProvider is null, null is passed on instead.
        view.findViewById<TextView>(R.id.tvCurrencySelectionTitle)!!.let { currencyTitle ->
            currencyTitle.text = stringProvider?.getString(
                "currency_selection_title_text",
                R.string.currency_selection_title_text
            )
        }
        updateHeaderCenterTitle(
            stringProvider?.getString(
                "currency_selection_header_text",
                R.string.select_service_title_screen
            )
        )
    }
    private fun initUiAction(view: View) {
        val imgCurrencyCancel = view.findViewById<ImageView>(R.id.imgCurrencyCancel)!!
        // Only CANCEL and BACK are wired: CANCEL goes to the cancel image in the layout, and BACK
        // goes to the header's left image, which is also made visible. Other actions are ignored.
        uiActionList.forEach { uiAction ->
            when(uiAction){
                UiAction.CANCEL -> setupUiAction(imgCurrencyCancel, uiAction)
                UiAction.BACK -> headerCustomView?.imgLeft?.apply { setupUiAction(this,uiAction); this.visibility = View.VISIBLE }
                else -> {}
            }
        }
    }

    override fun onProvideScreenId(): Screen  = CurrencySelectionScreen

    companion object{
        /**
         * The input map is stored in the arguments bundle as a Serializable under "data_key".
         */
        fun newInstance(data: HashMap<String, *>): CurrencySelectionFragment {
            val fragment =  CurrencySelectionFragment()
            val bundle = Bundle().apply {
                putSerializable("data_key", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
