/*
 * Shows the merchant list inside the BaseFragment screen framework, which supplies the data and
 * returnData maps, stringProvider, headerCustomView and uiActionList. onViewCreated binds the
 * views, sets the localized titles, fills the list from the MERCHANT_LIST entry of data, then
 * wires the UI actions. A tap writes the adapter's selected position and UiAction.SELECT_ITEM into
 * returnData and hands the whole map to returnScreenWithInvokedAction. Only the CANCEL and BACK
 * actions are bound to views; any other action is ignored.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.MerchantSelectScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.MerchantItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

/**
 * This class is used to instantiate fragment in order to process the payload for the MerchantSelectScreen.
 *
 */
internal class MerchantSelectionFragment : BaseFragment() {

    private var itemList: MutableList<MerchantItem> = mutableListOf()

    /**
     * The adapter shares the itemList instance, so the addAll in setUpRecyclerView followed by the
     * notify call updates the displayed rows.
     */
    private val merchantAdapter = ListAdapter(itemList)

    private var recyclerMerchant: RecyclerView? = null
    private var btnCancel: ImageView? = null

    /**
     * This function is used for Screen Id
     * @return MerchantSelectScreen
     */
    override fun onProvideScreenId(): Screen {
        return MerchantSelectScreen
    }

    /**
     * This function is used for creating the View and getting the UI Action
     * @param view The  view for this fragment
     * @param savedInstanceState The saveInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCancel = view.findViewById(R.id.imgCancelSelectMerchant)
        recyclerMerchant = view.findViewById(R.id.recyclerMerchant)
        val titleSelectMerchant: TextView = view.findViewById(R.id.tvSelectMerchant)!!

        // The header title goes through the inherited helper, while the body title is set directly
        // on the TextView.
        updateHeaderCenterTitle(
            stringProvider?.getString("select_merchant_header_text", R.string.select_merchant_header_text)
        )
        titleSelectMerchant.text = stringProvider?.getString("select_merchant_title_text", R.string.select_merchant_title_text)

        setUpRecyclerView()
        setUpUiAction()
    }

    private val onItemClickListener: ListItem.OnItemClickListener =
        object : ListItem.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position != RecyclerView.NO_POSITION) {
                    // The stored position comes from merchantAdapter.getSelectedItemPosition().
                    // The click's position argument is only checked against NO_POSITION.
                    returnData.putData(MerchantSelectScreen.SELECTED_MERCHANT_POSITION, merchantAdapter.getSelectedItemPosition())
                    // The action tag is written next to the position, so the receiver of
                    // returnData gets both from the same map.
                    returnData[MerchantSelectScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
                    returnScreenWithInvokedAction(returnData)
                }
            }
        }

    private fun setUpRecyclerView() {
        recyclerMerchant?.let {
            merchantAdapter.setOnItemClickListener(onItemClickListener)
            it.adapter = merchantAdapter
            it.addItemDecoration(
                DividerItemDecoration(
                    it.context,
                    DividerItemDecoration.VERTICAL,
                )
            )
        }

        // A missing key or a non-List value yields an empty list. For example, ["A", "B"] gives
        // two unselected rows.
        val merchantList = if (data.containsKey(MerchantSelectScreen.MERCHANT_LIST.value)) data[MerchantSelectScreen.MERCHANT_LIST.value] as? List<String> else null
        val listMerchant = merchantList ?: listOf()

        itemList.addAll(listMerchant.map { MerchantItem(it, false) })

        merchantAdapter.notifyRecyclerViewDataSetChanged()
    }

    private fun setUpUiAction() {
        // Each entry of uiActionList is handled once, in list order. If CANCEL is absent, the
        // cancel button gets no setup from this loop.
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.CANCEL -> {
                    btnCancel?.let { setupUiAction(it, uiAction) }
                }

                UiAction.BACK -> {
                    // BACK is bound to the header's left image. The arrow icon is swapped only if
                    // that image is visible after setupUiAction has run on it.
                    headerCustomView?.imgLeft?.let {
                        setupUiAction(it, uiAction)
                        if (it.visibility == View.VISIBLE) {
                            it.setImageResource(R.drawable.default_ic_arrow_back_white)
                        }
                    }
                }

                else -> {
                    // no-op
                }
            }
        }
    }

    companion object {
        /**
         * This function is used to create a new instance of the MerchantSelectionFragment class.
         * @param data The data that is needed for the screen.
         * @return The new instance of the MerchantSelection Fragment class.
         */
        fun newInstance(data: HashMap<String, *>): MerchantSelectionFragment =
            MerchantSelectionFragment().also {
                val args = Bundle()
                // The key "data_key" pairs with the data the base class reads for this screen.
                args.putSerializable("data_key", data)
                it.arguments = args
            }
    }
}
