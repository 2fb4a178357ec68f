/*
 * List entry holding one transaction's display strings. It starts unselected with a null value,
 * name defaults to empty, and status and type may be null.
 */
package com.alnolix.ingp.uikit.impl.view.list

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
    val transactionType: String?
): ListItem(label = label)
