/*
 * Shows a single-choice list of application names and reports the chosen index when the screen
 * returns its data. The names come from the APPLICATION_LIST entry of the fragment's data.
 * setUpRecyclerView fills itemList, which the shared listAdapter renders, and pre-selects index 0.
 * Row clicks update currentPosition, and prepareDataToReturn copies that index into returnData
 * under SELECTED_APPLICATION_INDEX.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.SelectAppScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

class SelectAppFragment : BaseFragment() {
    override fun onProvideScreenId(): SelectAppScreen = SelectAppScreen

    private var recyclerApp: RecyclerView? = null
    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    private val listAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)
    /**
     * Stays -1 until setUpRecyclerView runs and then tracks the last clicked row, so
     * prepareDataToReturn would store -1 if it ran before the list was built.
     */
    private var currentPosition: Int = -1
    private val onItemClickListener: ListItem.OnItemClickListener =
            object : ListItem.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // A position of -1 is ignored, so the earlier choice is kept rather than
                    // replaced by an invalid index.
                    if (position != -1) {
                        currentPosition = position
                    }
                }
            }

    companion object {
        /**
         * Wraps the map in the arguments Bundle under data_key as a Serializable, so its values
         * must be serializable too.
         */
        fun newInstance(data: HashMap<String, *>): SelectAppFragment =
                SelectAppFragment().apply { arguments = Bundle().apply { putSerializable("data_key", data) } }
    }

    override fun prepareDataToReturn() {
        returnData.putData(SelectAppScreen.SELECTED_APPLICATION_INDEX, currentPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val buttonConfirm: ImageView? = view.findViewById(R.id.buttonConfirm)
        recyclerApp = view.findViewById(R.id.recyclerApp)

        updateHeaderCenterTitle(stringProvider?.getString("select_app_function_select_header_text", R.string.select_app_header))

        // Only SELECT_ITEM is handled here, by binding the confirm button through setupUiAction;
        // every other action is skipped.
        uiActionList.forEach { action ->
            when (action) {
                UiAction.SELECT_ITEM -> {
                    buttonConfirm?.let { setupUiAction(it, action) }
                }
                else -> {}
            }
        }

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        recyclerApp?.apply {
            adapter = listAdapter.apply {
                setOnItemClickListener(itemClickListener = onItemClickListener)
            }
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // The first application starts out selected
        data.getData<String>(SelectAppScreen.APPLICATION_LIST).forEachIndexed { index, item ->
            if (index == 0) {
                itemList.add(RadioImageItem(item, true))
            } else {
                itemList.add(RadioImageItem(item, false))
            }
        }

        // Matches the row checked above, so confirming without any click returns 0, the first
        // application.
        currentPosition = 0
        listAdapter.notifyRecyclerViewDataSetChanged()
    }
}
