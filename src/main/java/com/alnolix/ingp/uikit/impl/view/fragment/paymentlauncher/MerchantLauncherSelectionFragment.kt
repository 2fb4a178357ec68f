/*
 * Shows a selectable list of merchant names and reports the user's choice or cancel straight to
 * the hosting activity through MerchantSelectionCallback. newInstance stores the caller's map in
 * the arguments under "data_key". onCreateView copies that map into receivedData and builds a
 * StringProvider from the supplied language provider. onViewCreated then binds the views, sets the
 * localized texts and calls setUpRecyclerView, which fills the shared itemList from the
 * MERCHANT_LIST entry. onCreateView must run first, because receivedData and stringProvider are
 * only filled there.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.MerchantSelectScreen
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.view.callback.MerchantSelectionCallback
import com.alnolix.ingp.uikit.impl.view.custom.HeaderCustomView
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.MerchantItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider

internal class MerchantLauncherSelectionFragment : Fragment() {

    /**
     * Holds a copy of the argument map. It is cleared before each refill so a repeated
     * onCreateView keeps no stale keys.
     */
    private val receivedData = hashMapOf<String, Any?>()
    private val itemList: MutableList<MerchantItem> = mutableListOf()

    /**
     * The adapter wraps this same itemList instance, so adding to itemList and then notifying the
     * adapter changes what the list shows.
     */
    private val merchantAdapter = ListAdapter(itemList)
    private var stringProvider: StringProvider? = null

    private var headerCustomView: HeaderCustomView? = null
    private var recyclerMerchant: RecyclerView? = null
    private var btnCancel: ImageView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the argument is missing or convertToHashMap gives null, receivedData is left as it
        // was, which is empty on first creation.
        arguments?.getSerializable("data_key")?.let { serializable ->
            serializable.convertToHashMap()?.let {
                receivedData.clear()
                receivedData.putAll(it)
            }
        }
        // Falls back to a LanguageProvider built from null and Language("en", "US") when the key
        // is absent or its value is not a LanguageProvider.
        val languageProvider = (if (receivedData.containsKey(BaseScreen.LANGUAGE_PROVIDER.value)) receivedData[BaseScreen.LANGUAGE_PROVIDER.value] as? LanguageProvider else null)
            ?: LanguageProvider(
                null,
                Language("en", "US")
            )
        // With no attached context, stringProvider stays null, and the texts set in onViewCreated
        // become null.
        stringProvider = context?.let { StringProvider(it, languageProvider) }
        return inflater.inflate(
            R.layout.ui_kit_common_impl_merchant_selection_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        headerCustomView = view.findViewById(R.id.headerCustomView)
        recyclerMerchant = view.findViewById(R.id.recyclerMerchant)
        val titleSelectMerchant: TextView = view.findViewById(R.id.tvSelectMerchant)!!

        btnCancel = view.findViewById(R.id.imgCancelSelectMerchant)
        // The cancel button is always made visible here. A click reaches the activity only if the
        // activity implements MerchantSelectionCallback; otherwise it does nothing.
        btnCancel?.visibility = View.VISIBLE
        btnCancel?.setOnClickListener {
            (activity as? MerchantSelectionCallback)?.onCancel()
        }
        headerCustomView?.tvTitleLeft?.text =
            stringProvider?.getString("select_merchant_header_text", R.string.select_merchant_header_text)
        titleSelectMerchant.text = stringProvider?.getString("select_merchant_title_text", R.string.select_merchant_title_text)

        setUpRecyclerView()
    }

    /**
     * The adapter position is passed as is, so index 1 means the second name in MERCHANT_LIST.
     * NO_POSITION (-1) is filtered out.
     */
    private val onItemClickListener: ListItem.OnItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            if (position != RecyclerView.NO_POSITION) {
                (activity as? MerchantSelectionCallback)?.onMerchantSelected(position)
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

        // A missing key or a value that is not a List gives an empty list. The element type is not
        // checked at runtime because of generic erasure.
        val merchantList = if (receivedData.containsKey(MerchantSelectScreen.MERCHANT_LIST.value)) receivedData[MerchantSelectScreen.MERCHANT_LIST.value] as? List<String> else null
        val listMerchant = merchantList ?: listOf()

        // For example, ["A", "B"] becomes two MerchantItems, each starting unselected (false).
        itemList.addAll(listMerchant.map { MerchantItem(it, false) })

        merchantAdapter.notifyRecyclerViewDataSetChanged()
    }

    companion object {
        /**
         * This function is used to create a new instance of the MerchantLauncherSelectionFragment class.
         * @param data The data that is needed for the screen.
         * @return The new instance of the MerchantLauncherSelectionFragment class.
         */
        fun newInstance(data: HashMap<String, *>): MerchantLauncherSelectionFragment =
            MerchantLauncherSelectionFragment().also {
                // The map is stored as a Serializable under "data_key", the key that onCreateView
                // reads back.
                val args = Bundle()
                args.putSerializable("data_key", data)
                it.arguments = args
            }
    }
}
