package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.IPaymentLauncher
import com.alnolix.ingp.uikit.impl.type.ChangeTransactionScreen
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.ServiceImpl
import com.alnolix.ingp.uikit.impl.type.TransactionImpl
import com.alnolix.ingp.uikit.impl.view.callback.LauncherSelectionCallback
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.RadioImageItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.models.ItemTransaction

/**
 * ChangeTransactionFragment is a Fragment that displays and allows the user to choose the transaction to perform.
 * The transaction options are shown in a RecyclerView.
 */
class ChangeTransactionFragment : BaseFragment() {

    // List of transactions available
    private var listTransactionImpl: MutableList<TransactionImpl> = mutableListOf()
    private val itemTransactions = ArrayList<ItemTransaction>()
    private var recyclerTransaction: RecyclerView? = null

    //  Payment launcher interface to handle the payment flow
    private var paymentLauncherService: IPaymentLauncher? = null


    private val itemList: MutableList<RadioImageItem> = mutableListOf()
    private val listAdapter: ListAdapter<RadioImageItem> = ListAdapter(itemList)

    // Custom item click listener for the RecyclerView.
    private val onItemClickListener: ListItem.OnItemClickListener =
        object : ListItem.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // -1 (RecyclerView.NO_POSITION) is ignored. Other positions match the index in
                // listTransactionImpl, since each transaction adds one row in order.
                if (position != -1) {
                    // Calls the onTransactionSelected callback on the activity
                    (activity as? LauncherSelectionCallback)?.onTransactionSelected(position)
                }
            }
        }


    companion object {
        /**
         * Creates a new instance of the ChangeTransactionFragment with the provided
         * payment launcher service and data.
         *
         * @param paymentLauncherService Service to handle payment transactions.
         * @param data Data for the screen.
         * @return A new instance of ChangeTransactionFragment.
         */
        fun newInstance(
            paymentLauncherService: IPaymentLauncher?,
            data: HashMap<String, *>?
        ): ChangeTransactionFragment {
            val fragment = ChangeTransactionFragment()
            val bundle = Bundle()
            val bundleExtra = Bundle()
            // IPaymentLauncher is an AIDL interface, so it is passed as its IBinder rather than
            // serialized. A null launcher stores a null binder.
            val binderData = paymentLauncherService?.asBinder()
            bundleExtra.putBinder("binder_key", binderData)
            // The binder sits in a nested Bundle under bundle_extra_key, and onViewCreated reads
            // it back through the same two keys.
            bundle.putBundle("bundle_extra_key", bundleExtra)
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return ChangeTransactionScreen
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stub.asInterface rebuilds the interface from the binder. It returns the local object in
        // the same process and a proxy otherwise. Without a binder, paymentLauncherService keeps
        // its previous value.
        arguments?.getBundle("bundle_extra_key")?.getBinder("binder_key")?.let { service ->
            paymentLauncherService = IPaymentLauncher.Stub.asInterface(service)
        }
        val selectedService: ServiceImpl? =
            data[ChangeTransactionScreen.SELECTED_SERVICE.value] as? ServiceImpl
        val selectedMerchant: MerchantImpl? =
            data[ChangeTransactionScreen.SELECTED_MERCHANT.value] as? MerchantImpl
        val selectedTransaction: String? =
            data[ChangeTransactionScreen.TRANSACTION_TYPE.value] as? String

        // The cast is to a non-null type, so a missing launcher or a null result from
        // getTransactions throws here instead of showing an empty list.
        listTransactionImpl =
            paymentLauncherService?.getTransactions(selectedMerchant, selectedService) as MutableList<TransactionImpl>


        // Generate a transaction list with by default the previous selected transaction set as preSelected (True)
        for (transactionType in listTransactionImpl) {
            // A transaction type with no icon or no title throws, which stops the whole list from
            // being built rather than skipping that one entry.
            val image = getResourceIconByTransactionType(transactionType.transactionType)
                    ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")
            val name = getTitleByTransactionType(transactionType.transactionType)
                    ?: throw TypeCastException("null cannot be cast to non-null type kotlin.String")
            // A row is preselected when its type string equals the saved TRANSACTION_TYPE. A null
            // saved type preselects nothing.
            if (selectedTransaction == transactionType.transactionType) {
                itemTransactions.add(
                        ItemTransaction(image, name, transactionType.transactionType, true)
                )
            } else {
                itemTransactions.add(
                        ItemTransaction(image, name, transactionType.transactionType, false)
                )
            }
        }


        //  Initialise the view
        headerCustomView = view.findViewById(R.id.headerCustomView)
        recyclerTransaction = view.findViewById(R.id.recyclerMerchant)

        //  Header left icon setup
        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.visibility = View.VISIBLE
        headerCustomView?.findViewById<ImageView>(R.id.imgLeft)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Handle the click event, notifying the launcher.
                (activity as? LauncherSelectionCallback)?.onCancel()
            }
        })
        //  Header title label
        headerCustomView?.tvTitleCenter?.text =
            stringProvider?.getString(
                "transaction_type_selection_header",
                R.string.transaction_info_title
            )


        // This must run after itemTransactions is filled, because setUpRecyclerView copies its
        // names and selection flags into itemList.
        setUpRecyclerView()
    }


    /**
     * Sets up the RecyclerView to display the list of transactions to select.
     * Adds a click listener and a divider between items.
     */
    private fun setUpRecyclerView() {
        recyclerTransaction?.let { recycler ->
            // Use of the custom OnItemClickListener
            listAdapter.setOnItemClickListener(onItemClickListener)
            recycler.adapter = listAdapter
            recycler.addItemDecoration(
                    DividerItemDecoration(
                            recycler.context,
                            DividerItemDecoration.VERTICAL
                    )
            )
        }
        itemList.addAll(itemTransactions.map { RadioImageItem(it.name, it.isSelected) })
        listAdapter.notifyRecyclerViewDataSetChanged()
    }
}
