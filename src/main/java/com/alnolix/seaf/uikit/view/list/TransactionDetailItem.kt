/*
 * Transaction detail row, always created unselected; name defaults to an empty string, and
 * in-progress status and transaction type may be null.
 */
package com.alnolix.seaf.uikit.view.list

import com.alnolix.ingp.uikit.impl.type.InProgressStatus

class TransactionDetailItem(
        label: String,
        val name: String? = "",
        val invoiceNumber: String,
        val amount: String,
        val date: String,
        val cardNumber: String,
        val approveCode: String,
        val inProgressStatus: InProgressStatus? = null,
        val transactionType: String?) : ListItem(label, false)
