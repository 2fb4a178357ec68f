package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount
import java.io.Serializable
import java.util.Date

/**
 * Data class that represents the ClearReversal details
 */
data class ClearReversalItem(
    val cardNumber: String? = null,
    val amount: Amount? = null,
    val tip: Amount? = null,
    val invoiceNumber: String? = null,
    val approveCode: String? = null,
    val dateTime: Date? = null
) : Serializable
