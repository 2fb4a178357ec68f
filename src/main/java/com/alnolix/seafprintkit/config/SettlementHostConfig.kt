package com.alnolix.seafprintkit.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Data class: equality and hashing cover all five fields, including currency.
 */
data class SettlementHostConfig(
    /**
     * Index identifying the host.
     */
    val hostIndex: Int,

    /**
     * Label of the host.
     */
    val labelName: String,

    /**
     * Currency of the Merchant.
     */
    val currency: Currency,

    /**
     * Merchant ID of the selected Host Index.
     */
    val merchantId: String,

    /**
     * Terminal ID of the selected Host Index
     */
    val terminalId: String,
)
