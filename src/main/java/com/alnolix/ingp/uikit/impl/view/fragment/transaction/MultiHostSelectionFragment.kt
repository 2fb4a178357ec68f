/*
 * Lets the user tick hosts from a list and returns the ticked positions. The host strings from the
 * screen data become unchecked CheckboxItem rows in itemList, which hostAdapter shares. Filling
 * that list and then notifying the adapter is what makes rows appear. onViewCreated must find the
 * views before wiring the list and the actions, since both work on those views.
 * prepareDataToReturn copies the adapter's selected positions into returnData.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.MultiHostSelectionScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.CheckboxItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

import java.util.HashMap

class MultiHostSelectionFragment : BaseFragment() {

    private var hostRecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var btnConfirm: ImageView? = null
    private var btnCancel: ImageView? = null
    /**
     * Backing list handed to hostAdapter below; rows change by mutating this list, not by giving
     * the adapter a new one.
     */
    private val itemList = mutableListOf<CheckboxItem>()
    private val hostAdapter: ListAdapter<CheckboxItem> = ListAdapter(itemList)

    companion object {

        fun newInstance(data: HashMap<String, *>): MultiHostSelectionFragment {
            return MultiHostSelectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return MultiHostSelectionScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hostRecyclerView = view.findViewById(R.id.rcMultiHostSelection)
        btnConfirm = view.findViewById(R.id.imgMultiHostConfirm)
        btnCancel = view.findViewById(R.id.imgMultiHostCancel)

        // The !! throws if the layout has no view with this id, before any title is set.
        val tvMultiHostSelectionTitle = view.findViewById<TextView>(R.id.tvMultiHostSelectionTitle)!!
        tvMultiHostSelectionTitle.text = stringProvider?.getString(
            "multi_host_selection_title_text",
            R.string.multi_host_selection_title_text
        )
        updateHeaderCenterTitle(
            stringProvider?.getString(
                "multi_host_selection_header",
                R.string.invoice_number_title
            )
        )

        setUpRecyclerView()
        setupUiAction()
    }

    /**
     * Positions index into HOST_LIST, because each host becomes the row at the same index; the
     * host at HOST_LIST index 2 is the row at adapter position 2.
     */
    override fun prepareDataToReturn() {
        returnData.putData(
            MultiHostSelectionScreen.SELECTED_HOST_POSITION_LIST,
            hostAdapter.getSelectedItemPositions()
        )
    }

    /**
     * Binds each action in uiActionList to its control: CANCEL to the cancel image, OK to the
     * confirm image and BACK to the header's left image. Other actions, and controls that are
     * null, are skipped.
     */
    private fun setupUiAction() {
        uiActionList.forEach {
            when (it) {
                UiAction.CANCEL -> {
                    btnCancel?.let { view ->
                        setupUiAction(view, it)
                    }
                }

                UiAction.OK -> {
                    btnConfirm?.let { view ->
                        setupUiAction(view, it)
                    }
                }

                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let { view ->
                        setupUiAction(view, it)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sets up a vertical list with divider lines between rows, then loads the hosts.
     */
    private fun setUpRecyclerView() {
        hostRecyclerView?.layoutManager =
            LinearLayoutManager(hostRecyclerView?.context, RecyclerView.VERTICAL, false)
        hostRecyclerView?.adapter = hostAdapter
        hostRecyclerView?.addItemDecoration(
            DividerItemDecoration(
                hostRecyclerView?.context,
                DividerItemDecoration.VERTICAL
            )
        )

        val hostList =
            data.getData<String>(MultiHostSelectionScreen.HOST_LIST)
        // Each host starts unchecked and order is kept, so row i is host i.
        itemList.addAll(hostList.map { CheckboxItem(it, false) })
        hostAdapter.notifyRecyclerViewDataSetChanged()
    }
}
