/*
 * Lists host names from `data` as unchecked checkboxes so the user can pick hosts for clearing a
 * batch. onViewCreated caches the list and confirm views, sets the title texts, fills the list,
 * and then binds the confirm image and header back button from `uiActionList`. When data is
 * returned, `prepareDataToReturn` takes the checked positions from the adapter and stores them in
 * `returnData`.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.ClearBatchScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.CheckboxItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class ClearBatchFragment : BaseFragment() {

    /**
     * Cached in onViewCreated so that `setupUiAction` and `setUpRecyclerView` can reach the views
     * without looking them up again.
     */
    private var btnConfirm: ImageView? = null
    private var hostRecyclerView: RecyclerView? = null

    private val itemList = mutableListOf<CheckboxItem>()
    private val hostAdapter = ListAdapter(itemList)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostRecyclerView = view.findViewById(R.id.rcMultiHostSelection)
        btnConfirm = view.findViewById(R.id.imgClearBatchConfirm)
        view.findViewById<TextView?>(R.id.tvClearBatchTitle)?.text = stringProvider?.getString("clear_batch_title", R.string.clear_batch_title)

        updateHeaderCenterTitle(stringProvider?.getString("setup_header", R.string.setup_header))

        setUpRecyclerView()

        setupUiAction()
    }

    /**
     * Reads the adapter's selection at the moment it is called, so it reflects whatever checkboxes
     * the user has toggled by then.
     */
    override fun prepareDataToReturn() {
        returnData.putData(ClearBatchScreen.SELECTED_HOST_POSITION_LIST, hostAdapter.getSelectedItemPositions())
    }

    private fun setupUiAction() {
        // `it` is the action, so the lambdas below name the view `btn` or `img` to keep `it`
        // available for `setupUiAction`.
        uiActionList.forEach {
            when (it) {
                // The confirm image responds only if `OK` is present in `uiActionList`.
                UiAction.OK -> {
                    btnConfirm?.let { btn ->
                        setupUiAction(btn, it)
                    }
                }

                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let {img ->
                        setupUiAction(img, it)
                    }
                }
                else -> {}
            }
        }
    }

    private fun setUpRecyclerView() {
        // If the RecyclerView was not found, these safe calls do nothing, but `itemList` is still
        // filled below.
        hostRecyclerView?.layoutManager =
            LinearLayoutManager(hostRecyclerView?.context, LinearLayoutManager.VERTICAL, false)

        hostRecyclerView?.adapter = hostAdapter
        hostRecyclerView?.addItemDecoration(DividerItemDecoration(hostRecyclerView?.context, RecyclerView.VERTICAL))

        // A missing key, or a value that is not a List, yields no hosts.
        val hostList = if (data.containsKey(ClearBatchScreen.HOST_NAME_LIST.value)) {
            data[ClearBatchScreen.HOST_NAME_LIST.value] as? List<String> ?: emptyList()
        } else {
            emptyList()
        }

        val result = hostList.map {
            CheckboxItem(it, false)
        }

        // Clearing first matters because fields outlive the view: if onViewCreated runs again on
        // the same instance, hosts are not appended twice.
        if (result.isNotEmpty()) {
            this@ClearBatchFragment.itemList.clear()
            this@ClearBatchFragment.itemList.addAll(result)
            hostAdapter.notifyRecyclerViewDataSetChanged()
        }
    }

    override fun onProvideScreenId(): Screen = ClearBatchScreen

    companion object {
        /**
         * Stores the map as a Serializable under "data_key" in the arguments Bundle.
         */
        fun newInstance(data: HashMap<String, *>): ClearBatchFragment {
            val fragment = ClearBatchFragment()

            val bundle = Bundle()
            bundle.putSerializable("data_key", data)

            fragment.arguments = bundle

            return fragment
        }
    }
}
