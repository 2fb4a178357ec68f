/*
 * Shows a list of AID strings taken from the screen's input data and reports which one the user
 * picked. In onViewCreated the fragment reads the title text, the AID type and list and the
 * enabled UI actions, then fills the itemList that the adapter wraps and wires the cancel and
 * change-list buttons. A tapped row writes its position and SELECT_ITEM into returnData and
 * returns at once. prepareDataToReturn instead stores whatever position the adapter reports as
 * selected. newInstance puts the input map into the arguments under "data_key".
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
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen.AidType
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.AidItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

internal class AidSelectionFragment : BaseFragment() {


    /**
     * The adapter is built around this same list instance, so content is added here and the
     * adapter is notified rather than a new list being handed over.
     */
    private val itemList = mutableListOf<AidItem>()

    private val aidAdapter = ListAdapter(itemList)

    override fun onProvideScreenId(): Screen = AidSelectScreen

    /**
     * The listener writes both the row position and SELECT_ITEM before returning, so the receiver
     * learns which row was tapped and that a selection caused the return.
     */
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            returnData.putData(AidSelectScreen.SELECTED_AID_POSITION, position)
            returnData[AidSelectScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
            returnScreenWithInvokedAction(returnData)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val aidRecyclerView: RecyclerView = view.findViewById(R.id.rcAidSelection)!!
        val tvAidTitle: TextView = view.findViewById(R.id.tvAidSelectionTitle)!!
        val btnCancel: ImageView = view.findViewById(R.id.imgAidCancel)!!
        val btnChangeList: ImageView = view.findViewById(R.id.imgAidChangeList)!!

        aidRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            aidAdapter.setOnItemClickListener(onItemClickListener)
            adapter = aidAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }


        //ui components initialization
        tvAidTitle.text = stringProvider?.getString(
            "text_aid_selection_title_text",
            R.string.aid_selection_title_text
        )
        // A missing AID_TYPE is treated as primary.
        val aidType = data.getData(AidSelectScreen.AID_TYPE) ?: AidType.TYPE_PRIMARY

        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.CANCEL -> setupUiAction(btnCancel, uiAction)
                UiAction.SELECT_OPTION -> {
                    // The change-list button is wired only for a primary list and only when
                    // SECONDARY_AID_LIST_AVAILABLE is true; a missing flag counts as false.
                    if (aidType == AidType.TYPE_PRIMARY) {
                        val showChangeListButton = data.getData(AidSelectScreen.SECONDARY_AID_LIST_AVAILABLE
                        ) ?: false
                        if (showChangeListButton) {
                            setupUiAction(btnChangeList, uiAction)
                        }
                    }

                }

                else -> {
                    //DoNothing
                }
            }
        }
        // Filling RecyclerView content
        val aidList =
            data.getData(AidSelectScreen.AID_LIST)
                ?: listOf<String>()
        // Every AID starts unselected; a missing AID_LIST yields no rows.
        val aidItemListFromData = aidList.map {
            AidItem(it, isSelected = false)
        }
        itemList.addAll(aidItemListFromData)
        aidAdapter.notifyRecyclerViewDataSetChanged()
    }

    /**
     * Uses the same SELECTED_AID_POSITION key as the click listener, taking the value from the
     * adapter's selection state rather than from a click.
     */
    override fun prepareDataToReturn() {
        returnData.putData(AidSelectScreen.SELECTED_AID_POSITION, aidAdapter.getSelectedItemPosition())
    }

    companion object {

        fun newInstance(data: HashMap<String, *>): AidSelectionFragment {
            return AidSelectionFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable("data_key", data)
                }
            }
        }
    }
}
