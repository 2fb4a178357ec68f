package com.alnolix.printkit.config

/**
 * Class representing a host printing configuration. A HostPrintingConfig is defined by a host index.
 *
 * @property hostIndex The host index.
 * @property terminalId The terminal ID [TID].
 * @property merchantId The merchant ID [MID].
 */
data class HostPrintingConfig(
    val hostIndex: Long,
    val terminalId: String?,
    val merchantId: String?
)
