/*
 * Fills every TxnHostConfig field with a default: index 0, empty label, terminal, merchant and PIN
 * key strings, logon required, a zero minimum amount, and 999999999 for the host, offline sale,
 * refund and cash maximums.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

class TxnHostConfigValue (
        override val index: Int = 0,
        override val label: String = "",
        override val currency: Currency = Currency(840, "USD", 2),
        override val terminalId: String = "",
        override val merchantId: String = "",
        override val logonRequired: Boolean = true,
        override val pinKeyLocation: String = "",
        override val hostMaxAmount: Long = 999999999,
        override val hostMinAmount: Long = 0,
        override val hostOfflineSaleMaxAmount: Long = 999999999,
        override val refundMaxAmount: Long = 999999999,
        override val cashMaxAmount: Long = 999999999
) : TxnHostConfig
