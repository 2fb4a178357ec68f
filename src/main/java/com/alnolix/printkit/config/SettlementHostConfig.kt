package com.alnolix.printkit.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Class representing a settlement host configuration. A SettlementHostConfig is defined by a host index.
 *
 * @property hostIndex The host index.
 * @property labelName The label of the host.
 * @property terminalId The terminal ID [TID].
 * @property merchantId The merchant ID [MID].
 * @property currency Acquirer currency.
 */
data class SettlementHostConfig(
    val hostIndex: Int,
    val labelName: String,
    val currency: Currency,
    val merchantId: String,
    val terminalId: String
)
