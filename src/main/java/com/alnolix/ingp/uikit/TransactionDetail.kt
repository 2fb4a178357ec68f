/*
 * Serializable record of one transaction; trailing fields default to null, so callers may omit
 * them.
 */
package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import java.io.Serializable

data class TransactionDetail(
    val id: String,
    var name: String,
    val invoiceNumber: Int,
    val amount: Amount?,
    val datetime: String,
    val pan: String,
    val transactionType: String? = null,
    val isVoided: Boolean? = null,
    val approvalCode: String? = null,
    val inProgressStatus: InProgressStatus? = null
) : Serializable
