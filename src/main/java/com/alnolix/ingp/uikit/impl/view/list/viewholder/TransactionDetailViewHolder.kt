/*
 * Binds a TransactionDetailItem to a transaction row. Name, amount, date, card number, invoice and
 * approval code are written into text views, with the name first passed through
 * formatTransactionName. The transaction type string picks the leading icon, and the in-progress
 * status decides whether a small state badge appears. handleShowIconTransaction clears both images
 * before choosing new ones, so nothing from a recycled row survives. This holder sets no click
 * handling.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.TransactionDetailItem

internal class TransactionDetailViewHolder(itemView: View)
    : RowViewHolder(itemView) {

    private var tvTransactionName = itemView.findViewById<TextView>(R.id.tvTransactionName)!!
    private var tvTransactionAmount = itemView.findViewById<TextView>(R.id.tvTransactionAmount)!!
    private var tvTransactionDate = itemView.findViewById<TextView>(R.id.tvTransactionDate)!!
    private var tvTransactionCardNumber =itemView.findViewById<TextView>(R.id.tvTransactionCardNumber)!!
    private var tvTransactionInvoice= itemView.findViewById<TextView>(R.id.tvTransactionInvoice)!!
    private var tvTransactionApprovedCode = itemView.findViewById<TextView>(R.id.tvTransactionApprovedCode)!!
    private var imgTransactionIcon = itemView.findViewById<ImageView>(R.id.imgTransactionIcon)!!
    private var imgState = itemView.findViewById<ImageView>(R.id.imgState)!!
    override fun bindDataToViewHolder(
            listItem: ListItem,
            onItemClickListener: ListItem.OnItemClickListener?
    ) {
        // Unlike the other holders, this is a hard cast: binding any other ListItem type throws
        // ClassCastException instead of being skipped.
        val item = listItem as TransactionDetailItem
        // A null or empty name comes back as an empty string, so the view is cleared rather than
        // left with old text.
        tvTransactionName.text = formatTransactionName(item.name)
        tvTransactionAmount.text = item.amount
        tvTransactionDate.text = item.date
        tvTransactionInvoice.text = item.invoiceNumber
        tvTransactionCardNumber.text= item.cardNumber
        // Drawables are resolved against the row's own context, so they follow that context's
        // theme and configuration.
        handleShowIconTransaction(item.transactionType, item.inProgressStatus, itemView.context)
        tvTransactionApprovedCode.text = item.approveCode
    }

    /**
     * Trims the text and upper-cases its first character: for "sales", the first 's' becomes 'S',
     * giving "Sales", while the later 's' stays because replaceFirst changes only one match. With
     * ignoreCase set, an already capital first letter also matches and is kept, so "SALE" comes
     * back unchanged. Null or empty input returns "".
     */
    private fun formatTransactionName(transactionType: String?): String? {
        if (!transactionType.isNullOrEmpty()) {
            var name = transactionType.trim()
            name = name.replaceFirst(transactionType[0], Character.toUpperCase(transactionType[0]), true)
            return name
        }
        return ""
    }

    private fun handleShowIconTransaction(transactionType: String?, inProgressStatus: InProgressStatus?, context: Context) {
        // Both images are reset before any branch runs, hiding the badge and emptying the icon, so
        // a recycled holder never keeps the previous row's icon or badge when the new item has no
        // match.
        imgState.visibility= View.GONE
        imgTransactionIcon.setImageDrawable(null)
        transactionType?.let {
            // Matching is exact and case-sensitive. A null or unlisted type leaves
            // imgTransactionIcon empty. RECURRING shares the MOTO icon, and TIP_ADJUSTMENT
            // shares the SALE icon.
            when (transactionType) {
                "PREAUTH" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pre_auth))
                }
                "PRE_AUTH_COMP" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pre_auth_complete))
                }
                "OFFLINE_SALE" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_offline_sale))
                }
                "CASH" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cashback))
                }
                "REFUND" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_transaction_refund))
                }
                "BALANCE_INQUIRY" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_home_balance))
                }
                "SALE" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_transaction_sale))
                }
                "RECURRING" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_transaction_moto))
                }
                "MOTO" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_transaction_moto))
                }
                "TIP_ADJUSTMENT" -> {
                    imgTransactionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_transaction_sale))
                }
            }
        }

        // Only the two in-progress states listed here reveal the badge, each with its own
        // drawable; a null status or any other enum value keeps the badge hidden by the reset
        // above.
        inProgressStatus?.let {
            when (it) {
                InProgressStatus.IN_PROGRESS_VOID -> {
                    imgState.visibility= View.VISIBLE
                    imgState.setImageResource(R.drawable.ic_state_voided)
                }
                InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT -> {
                    imgState.visibility= View.VISIBLE
                    imgState.setImageResource(R.drawable.ic_state_adjust)
                }
                else -> {
                }
            }
        }

    }
}
