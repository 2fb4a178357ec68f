/*
 * Shows a selectable list of transaction types for a chosen merchant and service, and reports the
 * user's pick to the hosting activity. newInstance packs the launcher service's binder into a
 * nested arguments bundle. onViewCreated unpacks that binder, asks the service for transactions
 * and turns each one into an ItemTransaction, marked selected when its type matches the current
 * one. setUpRecyclerView then copies these into the list the adapter holds, so row order follows
 * the service's transaction order. Taps and the header's back icon go to the activity through
 * LauncherSelectionCallback, and nothing happens if the activity does not implement it.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.impl.view.models.ItemTransaction
import com.alnolix.seaf.uikit.IPaymentLauncher
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ServiceImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.TransactionImpl
import com.alnolix.seaf.uikit.type.screen.ChangeTransactionScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.callback.LauncherSelectionCallback
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.RadioImageItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

class ChangeTransactionFragment : BaseFragment() {
    private var paymentLauncherService: IPaymentLauncher? = null
    private var recyclerTransaction: RecyclerView? = null
    private var listTransactionImpl: List<TransactionImpl> = ArrayList()
    private val itemTransactions: ArrayList<ItemTransaction> = ArrayList()
    /**
     * This is the backing list shared with listAdapter by reference, so it is filled in place and
     * then followed by a notify call rather than being replaced.
     */
    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    private val listAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)

    override fun onProvideScreenId(): Screen = ChangeTransactionScreen

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // -1 is RecyclerView's no-position value; any other index matches listTransactionImpl,
            // so a tap on the second row sends 1.
            if (position == -1) return
            (activity as? LauncherSelectionCallback)?.onTransactionSelected(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binder sits inside a nested bundle, as newInstance writes it; a missing bundle or
        // null binder leaves the service null, which gives an empty list below.
        arguments?.getBundle("bundle_extra_key")?.let { bundle ->
            bundle.getBinder("binder_key")?.let { binder ->
                paymentLauncherService = IPaymentLauncher.Stub.asInterface(binder)
            }
        }
        val selectedService = data[ChangeTransactionScreen.selectedService.value] as? ServiceImpl
        val selectedMerchant = data[ChangeTransactionScreen.selectedMerchant.value] as? MerchantImpl
        // A present but null transaction type is treated as an error
        val selectedTransaction = if (data.containsKey(ChangeTransactionScreen.transactionType.value)) {
            data[ChangeTransactionScreen.transactionType.value] as String
        } else {
            null
        }
        // With no service the safe call yields null, and a result that is not a List also falls
        // back to empty.
        listTransactionImpl =
            (this.paymentLauncherService?.getTransactions(selectedMerchant, selectedService) as? List<TransactionImpl>) ?: ArrayList()
        for (transactionImpl in listTransactionImpl) {
            val resourceIcon = getResourceIconByTransactionType(transactionImpl.transactionType) as Int
            val title = getTitleByTransactionType(transactionImpl.transactionType) as String
            // Example: with transactions of types A then B and selectedTransaction B, only the
            // second item is flagged as selected.
            if (selectedTransaction == transactionImpl.transactionType) {
                itemTransactions.add(ItemTransaction(resourceIcon, title, transactionImpl.transactionType, true))
            } else {
                itemTransactions.add(ItemTransaction(resourceIcon, title, transactionImpl.transactionType, false))
            }
        }

        this.headerCustomView = view.findViewById(R.id.headerCustomView)
        this.recyclerTransaction = view.findViewById(R.id.recyclerMerchant)

        this.headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                (activity as? LauncherSelectionCallback)?.onCancel()
            }
        }
        this.headerCustomView?.tvTitleCenter?.text = stringResources?.getString(R.string.transaction_info_title)

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        recyclerTransaction?.apply {
            listAdapter.onItemClickListener = onItemClickListener
            adapter = listAdapter
            addItemDecoration(
                    DividerItemDecoration(
                            context,
                            DividerItemDecoration.VERTICAL
                    )
            )
        }
        // Order is kept, so each row index equals the index of its transaction; only the name and
        // the selection flag reach each row.
        itemList.addAll(itemTransactions.map { RadioImageItem(it.name, it.isSelected) })
        listAdapter.notifyRecyclerViewDataSetChanged()
    }

    companion object {
        fun newInstance(paymentLauncherService: IPaymentLauncher?, data: HashMap<String, Any?>?): ChangeTransactionFragment {
            return ChangeTransactionFragment().apply {
                arguments = Bundle().apply {
                    putBundle("bundle_extra_key", Bundle().apply {
                        // A null service stores a null binder, which onViewCreated reads back as
                        // no service.
                        putBinder("binder_key", paymentLauncherService?.asBinder())
                    })
                    putSerializable("data_key", data)
                }
            }
        }
    }
}
