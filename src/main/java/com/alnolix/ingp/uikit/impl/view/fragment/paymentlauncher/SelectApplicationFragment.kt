/*
 * Lists the available applications with the current one checked, and forwards a tap straight to
 * the hosting activity instead of returning data. onCreate copies the serialized argument map into
 * receivedData and builds stringProvider from its language provider. onViewCreated runs after
 * onCreate and uses stringProvider for the header title and receivedData for the rows. The
 * header's left image cancels and a row tap sends its position, both through
 * LauncherSelectionCallback on the activity. Rows keep the order of SELECT_APP_LIST, so that
 * position indexes into that list.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.SelectApplicationScreen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.callback.LauncherSelectionCallback
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider

class SelectApplicationFragment : BaseFragment() {
    override fun onProvideScreenId(): Screen = SelectApplicationScreen

    private var recyclerApplication: RecyclerView? = null
    /**
     * Filled in onCreate from the data_key argument; it is cleared first so only the current
     * argument map's entries remain.
     */
    private val receivedData = HashMap<String, Any?>()

    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    private val listAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)
    private val onItemClickListener: ListItem.OnItemClickListener =
            object : ListItem.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    if (position != -1) {

                        (activity as? LauncherSelectionCallback)?.onApplicationSelected(position)
                    }
                }
            }

    companion object {
        fun newInstance(data: HashMap<String, *>): SelectApplicationFragment =
            SelectApplicationFragment().apply {
                arguments = Bundle().apply { putSerializable("data_key", data) }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getSerializable("data_key")?.let {
            // If convertToHashMap yields null, receivedData stays as it was and the en_US language
            // fallback below applies.
            it.convertToHashMap()?.let { receivedData.run {
                clear()
                putAll(it)
            } }
        }

        // Falls back to en_US when no language provider was passed in
        val languageProvide = receivedData.getData<LanguageProvider>(BaseScreen.LANGUAGE_PROVIDER)
            ?: LanguageProvider(
                packageName = null,
                language = Language("en", "US")
            )

        // Built here so the title lookup in onViewCreated already has it; with no context it stays
        // null, and the title text is then set to null.
        stringProvider = context?.let {
            StringProvider(it, languageProvide)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerCustomView = view.findViewById(R.id.headerCustomView)
        // The application list is found by the recyclerMerchant id, so the layout must contain a
        // view with that id.
        recyclerApplication = view.findViewById(R.id.recyclerMerchant)

        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener (object : View.OnClickListener {
                override fun onClick(it: View) {
                    (activity as? LauncherSelectionCallback)?.onCancel()
                }

            })
        }

        headerCustomView?.tvTitleCenter?.text =
            stringProvider?.getString("select_app_function_select_header_text", R.string.select_app_header)

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        recyclerApplication?.apply {
            adapter = listAdapter.apply {
                setOnItemClickListener(itemClickListener = onItemClickListener)
            }
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        var application: Application? = null

        receivedData.getData<Application>(
            SelectApplicationScreen.SELECT_APP_LIST
        ).let { selectApps ->
            application = receivedData.getData<Application>(
                SelectApplicationScreen.SELECTED_APP
            )

            for (entry in selectApps) {
                val id = entry.id

                // An entry is checked when its id equals the SELECTED_APP id. If there is no
                // selected app, nothing is checked, and if several entries share that id, each one
                // is. For example, ids [3, 7, 9] with a selected id of 7 check only the second
                // row.
                if (application != null && id == application!!.id) {
                    itemList.add(RadioImageItem(entry.name, true))
                } else {
                    itemList.add(RadioImageItem(entry.name, false))
                }
            }

        }

        // Rows are added straight to itemList, which the adapter wraps, so the adapter must be
        // told the data changed before it redraws.
        listAdapter.notifyRecyclerViewDataSetChanged()
    }
}
