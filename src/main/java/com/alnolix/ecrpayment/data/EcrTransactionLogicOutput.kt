package com.alnolix.ecrpayment.data

import com.alnolix.ingp.hostp.Transaction

/**
 * Data class representing Transaction Logic output
 */
data class EcrTransactionLogicOutput(
    // Transaction response
    val transaction: Transaction?,
    // Card type label
    val cardType: String?
)
