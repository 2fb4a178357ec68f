/*
 * Value type joining an AID, a Currency and two Long limits, with data-class equality and copy.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

data class CardholderVerificationEMVClessConfig(
    val aid: String,
    val currency: Currency,
    val transactionLimit: Long,
    val cvmRequiredLimit: Long
)
