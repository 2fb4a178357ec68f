/*
 * Shows the merchants to pick from as a radio list with the current merchant checked, and hands a
 * tapped row's position to the host activity. onCreate unpacks the data_key argument into
 * receivedData and creates stringProvider from the passed language provider, defaulting to en_US.
 * onViewCreated then reads both to set the header title and build the rows. The header's left
 * image and row taps both report through LauncherSelectionCallback, as onCancel and
 * onMerchantSelected, so the fragment returns no data itself. Rows keep the order of
 * SELECTED_MERCHANT_LIST, so the reported position indexes into that list.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.MerchantScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.callback.LauncherSelectionCallback
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider

class SelectMerchantFragment : BaseFragment() {
    override fun onProvideScreenId(): Screen = MerchantScreen

    private var recyclerMerchant: RecyclerView? = null
    /**
     * Holds a copy of the argument map; every later lookup here, for the language provider, the
     * merchant list and the selected merchant, reads from it.
     */
    private val receivedData = HashMap<String, Any?>()

    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    private val merchantAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)

    private val onItemClickListener: ListItem.OnItemClickListener =
            object : ListItem.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    if (position != -1) {

                        (activity as? LauncherSelectionCallback)?.onMerchantSelected(position)
                    }
                }
            }

    companion object {
        fun newInstance(data: HashMap<String, *>): SelectMerchantFragment =
            SelectMerchantFragment().apply {
                arguments = Bundle().apply { putSerializable("data_key", data) }
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getSerializable("data_key")?.let {
            // Clearing before putAll keeps only this argument's entries; when convertToHashMap
            // gives null, the map is left as it is and the en_US fallback below applies.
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

        stringProvider = context?.let {
            StringProvider(it, languageProvide)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerCustomView = view.findViewById(R.id.headerCustomView)
        recyclerMerchant = view.findViewById(R.id.recyclerMerchant)

        // Makes the left header image visible and routes its click to onCancel on the activity.
        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener (object : View.OnClickListener {
                override fun onClick(it: View) {
                    (activity as? LauncherSelectionCallback)?.onCancel()
                }

            })
        }

        headerCustomView?.tvTitleCenter?.text =
            stringProvider?.getString("select_merchant_header_text", R.string.select_merchant_header_text)

        setUpRecyclerView()
    }
    private fun setUpRecyclerView() {
        recyclerMerchant?.apply {
            adapter = merchantAdapter.apply {
                setOnItemClickListener(itemClickListener = onItemClickListener)
            }
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        var merchantImpl: MerchantImpl? = null

        receivedData.getData<Merchant>(
            MerchantScreen.SELECTED_MERCHANT_LIST
        ).let {
            // The selected merchant is read as MerchantImpl and compared by id only, so a list
            // entry with the same id is checked even if its other fields differ.
            merchantImpl = receivedData.getData<MerchantImpl>(
                MerchantScreen.SELECTED_MERCHANT
            )

            for (index in it.indices) {
                val entry = it[index]
                val id = entry.id

                // With ids [12, 40] and a selected id of 40, the first row is added unchecked and
                // the second checked; without a selected merchant, every row is unchecked.
                if (merchantImpl != null && id == merchantImpl!!.id) {
                    itemList.add(RadioImageItem(entry.name, true))
                } else {
                    itemList.add(RadioImageItem(entry.name, false))
                }
            }

        }

        // The adapter wraps itemList directly, so it needs this notification to show the rows
        // added above.
        merchantAdapter.notifyRecyclerViewDataSetChanged()
    }

}
