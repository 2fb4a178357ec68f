/*
 * Shows a vertical list of service names taken from the fragment's data map and returns the chosen
 * position to the screen that opened it. newInstance puts the map in the arguments under
 * "data_key". onViewCreated looks up the views, sets the titles, binds the cancel and back
 * actions, then turns the list into unselected items and refreshes the adapter. A click writes the
 * adapter's selected position and SELECT_ITEM into returnData and returns. prepareDataToReturn
 * writes the same position but no action.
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
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectServiceScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.SelectServiceItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import java.util.HashMap

class SelectServiceFragment : BaseFragment() {

    /**
     * Answers false, which turns off the base fragment's timeout reset for this screen.
     */
    override fun isEnableTimeoutReset(): Boolean = false

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param data Parameters.
         * @return A new instance of fragment SelectServiceFragment.
         */
        fun newInstance(data: HashMap<String, *>): SelectServiceFragment {
            val fragment = SelectServiceFragment()
            val bundle = Bundle()
            // HashMap is Serializable, so the whole map is stored as one argument; onViewCreated
            // reads it later through data.
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the rows shown by the adapter; it is filled in onViewCreated, and every row starts
     * unselected.
     */
    private val itemList = mutableListOf<SelectServiceItem>()

    private val serviceAdapter:
        ListAdapter<SelectServiceItem> =
        ListAdapter(itemList)

    /**
     * The position argument is only tested against RecyclerView.NO_POSITION, which stands for a
     * row that is not bound; the value that gets stored is read from the adapter instead.
     */
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            if (position != RecyclerView.NO_POSITION) {
                // Put selected service at return data bundle
                returnData.putData(
                    SelectServiceScreen.SELECTED_SERVICE_POSITION,
                    serviceAdapter.getSelectedItemPosition()
                )

                // Tags the result with SELECT_ITEM under the screen's action key, so the click
                // path carries an action and prepareDataToReturn does not.
                returnData[SelectServiceScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM

                // Return data
                returnScreenWithInvokedAction(returnData)
            }
        }
    }

    override fun onProvideScreenId(): Screen = SelectServiceScreen

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // With !!, a layout that lacks one of these ids throws a NullPointerException at once
        // rather than failing later.
        val serviceRecyclerView =
            view.findViewById<RecyclerView>(R.id.recyclerService)!!
        val tvServiceTitle = view.findViewById<TextView>(R.id.tvSelectService)!!
        val btnCancel = view.findViewById<ImageView>(R.id.imgCancel)!!

        // Set up recyclerView
        serviceRecyclerView.layoutManager =
            LinearLayoutManager(
                serviceRecyclerView.context,
                LinearLayoutManager.VERTICAL,
                false,
            )

        // The click listener goes on the adapter; the divider decoration draws a line between the
        // vertical rows.
        serviceAdapter.setOnItemClickListener(onItemClickListener)
        serviceRecyclerView.adapter = serviceAdapter
        serviceRecyclerView.addItemDecoration(
            DividerItemDecoration(
                serviceRecyclerView.context,
                LinearLayoutManager.VERTICAL,
            ),
        )

        // stringProvider is nullable, so when it is null the title is set to null, and a TextView
        // shows that as empty text.
        tvServiceTitle.text =
            stringProvider?.getString(
                "text_select_service_title_text",
                R.string.text_select_service_title_text,
            )

        this.updateHeaderCenterTitle(
            stringProvider?.getString(
                "select_service_title_screen",
                R.string.select_service_title_screen,
            ),
        )

        // Only CANCEL and BACK from uiActionList are bound to views. BACK uses the header's left
        // image and is skipped when the header or that image is null. Every other action is
        // ignored.
        uiActionList.forEach { action ->
            when (action) {
                UiAction.CANCEL -> setupUiAction(btnCancel, action)
                UiAction.BACK -> headerCustomView?.imgLeft?.let { setupUiAction(it, action) }
                else -> Unit
            }
        }

        // For example, SELECT_SERVICE_LIST = listOf("Top-up", "Bill") gives two rows. A missing
        // key, a null value or a value that is not a List gives no rows. Only the List type is
        // checked at runtime, because element types are erased.
        val serviceList =
            if (data.containsKey(SelectServiceScreen.SELECT_SERVICE_LIST.value)) {
                data[SelectServiceScreen.SELECT_SERVICE_LIST.value] as? List<String> ?: emptyList()
            } else {
                emptyList()
            }

        itemList.addAll(serviceList.map { SelectServiceItem(it, false) })

        // The adapter is notified here because the rows are added after it was attached to the
        // RecyclerView.
        serviceAdapter.notifyRecyclerViewDataSetChanged()
    }

    /**
     * Stores the adapter's current selected position under the same key the click path uses,
     * without setting an action.
     */
    override fun prepareDataToReturn() {
        returnData.putData(
            SelectServiceScreen.SELECTED_SERVICE_POSITION,
            serviceAdapter.getSelectedItemPosition()
        )
    }
}
