package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * CVM triggering limits for contactless transactions
 *
 * @property aid AIDs to which configuration shall be applied
 * @property currency Currency to which limits are defined
 * @property transactionLimit Transaction limit
 * @property cvmRequiredLimit CVM Required limit
 *
 */
data class CardholderVerificationEMVClessConfig(
    val aid: String,
    val currency: Currency,
    val transactionLimit: Long,
    val cvmRequiredLimit: Long
)
