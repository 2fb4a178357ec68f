/*
 * Describes one host entry by its index, currency, merchant and terminal identifiers and label,
 * and lists the protocol names hosts may use.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

interface HostConfig {

    enum class HostProtocol(val value: String) {
        ISO_8583("iso8583") , CB2A("cb2a") , STD70("std70") , UPI("upi")
    }

    val index: Int
    val currency: Currency
    val merchantId: String
    val label: String
    val terminalId: String
}
