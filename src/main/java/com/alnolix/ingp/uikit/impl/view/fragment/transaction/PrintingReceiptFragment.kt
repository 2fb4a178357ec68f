/*
 * Shows a printing-in-progress screen whose title depends on the ReceiptType found in the
 * fragment's data map. onViewCreated binds the title view and picks one of five localized titles
 * through stringProvider, and newInstance packs the data map into the arguments.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.ReceiptType
import com.alnolix.ingp.uikit.impl.type.PrintingReceiptScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

/**
 * Fragment for printing receipt screen
 */
class PrintingReceiptFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //setup view
        val tvTitle = view.findViewById<TextView>(R.id.tvPrintingTitle)!!
        //setup data to view
        val data = data
        // A missing entry, or a value that is not a ReceiptType, gives null.
        val type: ReceiptType? = data[PrintingReceiptScreen.RECEIPT_TYPE.value] as? ReceiptType
        // Null and any ReceiptType not listed reach the else branch, which leaves the title as the
        // layout defines it.
        when (type) {
            ReceiptType.CUSTOMER -> {
                // If stringProvider is null, the title text becomes null and the view shows it as
                // empty.
                tvTitle.text = stringProvider?.getString(
                    "printing_receipt_for_customer_title",
                    R.string.printing_receipt_for_customer_title
                )
            }
            ReceiptType.MERCHANT -> {
                tvTitle.text = stringProvider?.getString(
                    "printing_receipt_for_merchant_title",
                    R.string.printing_receipt_for_merchant_title
                )
            }
            ReceiptType.BANK -> {
                tvTitle.text = stringProvider?.getString(
                    "printing_receipt_for_bank_title",
                    R.string.printing_receipt_for_bank_title
                )
            }
            ReceiptType.COMMUNICATION_ERROR -> {
                tvTitle.text = stringProvider?.getString(
                    "printing_receipt_comms_error_title",
                    R.string.printing_receipt_comms_error_title
                )
            }
            ReceiptType.DECLINED -> {
                tvTitle.text = stringProvider?.getString(
                    "printing_declined_receipt_title",
                    R.string.printing_declined_receipt_title
                )
            }

            else -> Unit
        }
    }

    /**
     * Identifies this fragment as PrintingReceiptScreen, the same type whose RECEIPT_TYPE key is
     * read in onViewCreated.
     */
    override fun onProvideScreenId(): Screen {
        return PrintingReceiptScreen
    }

    companion object {
        fun newInstance(
            data: HashMap<String, *>
        ): PrintingReceiptFragment {
            val fragment = PrintingReceiptFragment()
            val args = Bundle()
            // As in PrintErrorFragment, the map goes under "data_key" as a Serializable, so its
            // values must be serializable for the Bundle to be written out.
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

}
