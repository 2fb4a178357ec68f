/*
 * Binds a TransactionDetailItem into a transaction row that may be reused. bindDataToViewHolder
 * copies the item's text fields into the views found at construction. It then calls
 * handleShowIconTransaction, which picks an icon from the transaction type string and shows a
 * state badge for a tips adjustment or void that is in progress. Both image views are cleared at
 * the start of each icon pass, so nothing from the holder's previous row carries over. The name is
 * passed through formatTransactionName before it is shown.
 */
package com.alnolix.seaf.uikit.view.list.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.TransactionDetailItem

public class TransactionDetailViewHolder(itemView: View) : RowViewHolder(itemView) {

    /**
     * Each view is looked up once, when the holder is built. The !! makes construction fail with a
     * NullPointerException if the inflated layout lacks any of these ids.
     */
    private var tvTransactionName: TextView = itemView.findViewById(R.id.tvTransactionName)!!
    private var tvTransactionAmount: TextView = itemView.findViewById(R.id.tvTransactionAmount)!!
    private var tvTransactionDate: TextView = itemView.findViewById(R.id.tvTransactionDate)!!
    private var tvTransactionCardNumber: TextView = itemView.findViewById(R.id.tvTransactionCardNumber)!!
    private var tvTransactionInvoice: TextView = itemView.findViewById(R.id.tvTransactionInvoice)!!
    private var tvTransactionApprovedCode: TextView = itemView.findViewById(R.id.tvTransactionApprovedCode)!!
    private var imgTransactionIcon: ImageView = itemView.findViewById(R.id.imgTransactionIcon)!!
    private var imgState: ImageView = itemView.findViewById(R.id.imgState)!!

    /**
     * The cast throws ClassCastException if the adapter hands this holder any other ListItem type.
     * The click listener is never used here.
     */
    override fun bindDataToViewHolder(listItem: ListItem, onItemClickListener: ListItem.OnItemClickListener?) {
        (listItem as TransactionDetailItem).run {
            tvTransactionName.text = formatTransactionName(listItem.name)
            tvTransactionAmount.text = amount
            tvTransactionDate.text = date
            tvTransactionInvoice.text = invoiceNumber
            tvTransactionCardNumber.text = cardNumber
            // The icon pass runs between the text assignments and resolves its drawables through
            // the row's own context.
            handleShowIconTransaction(listItem.transactionType, listItem.inProgressStatus, itemView.context)
            tvTransactionApprovedCode.text = approveCode
        }

    }

    /**
     * The reset comes first because a reused holder would otherwise keep the previous row's icon
     * and a visible state badge. Type matching is exact and case-sensitive, so "refund" matches no
     * branch.
     */
    private fun handleShowIconTransaction(transactionType: String?, inProgressStatus: InProgressStatus?, context: Context) {
        imgState.visibility = View.GONE
        imgTransactionIcon.setImageDrawable(null)

        transactionType?.let {
            // A null type, or a type not listed here, leaves imgTransactionIcon without a
            // drawable.
            when (transactionType) {
                "REFUND" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_transaction_refund)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "PREAUTH" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_pre_auth)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "PRE_AUTH_COMP" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_pre_auth_complete)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "MOTO" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_transaction_moto)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "RECURRING" -> {
                    // RECURRING reuses the MOTO drawable, and SALE and TIP_ADJUSTMENT share one
                    // branch below.
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_transaction_moto)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "SALE", "TIP_ADJUSTMENT" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.icon_transaction_sale)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "PURCHASE_WITH_CASHBACK" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_cashback_transaction)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "OFFLINE_SALE" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_offline_sale)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "BALANCE_INQUIRY" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_home_balance)
                    imgTransactionIcon.setImageDrawable(drawable)
                }

                "CASH" -> {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_cashback)
                    imgTransactionIcon.setImageDrawable(drawable)
                }
            }
        }

        // Only these two statuses make imgState visible. Any other status, or null, leaves it GONE
        // as set at the top of the method.
        inProgressStatus?.let {
            when (it){
                InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT -> {
                    imgState.visibility = View.VISIBLE
                    imgState.setImageResource(R.drawable.ic_state_adjust)
                }
                InProgressStatus.IN_PROGRESS_VOID -> {
                    imgState.visibility = View.VISIBLE
                    imgState.setImageResource(R.drawable.ic_state_voided)
                }
                else -> {}
            }
        }


    }

    // Trims the name and upper-cases the first occurrence of its first character.
    private fun formatTransactionName(transactionName: String?): String {
        // Null and empty names return "". A name made only of spaces also gives "", because
        // trimming leaves an empty string and replaceFirstChar leaves that unchanged. For example,
        // "  refund " becomes "Refund".
        if (transactionName.isNullOrEmpty()) return ""
        return transactionName.trim().replaceFirstChar { it.uppercaseChar() }
    }
}
