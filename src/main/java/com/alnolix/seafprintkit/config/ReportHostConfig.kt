/*
 * Describes one host for reports: its index, label, currency, merchant and terminal identifiers.
 */
package com.alnolix.seafprintkit.config

import com.alnolix.ingp.types.iso4217.Currency

data class ReportHostConfig(val hostIndex: Int, val labelName: String, val currency: Currency,
                        val merchantId: String, val terminalId: String)
