/*
 * Adds a PIN key location, amount limits per transaction kind and a logon flag to HostConfig.
 */
package com.alnolix.config

interface TxnHostConfig : HostConfig {
    val pinKeyLocation: String
    val hostMaxAmount: Long
    val hostMinAmount: Long
    val hostOfflineSaleMaxAmount: Long
    val refundMaxAmount: Long
    val cashMaxAmount: Long
    val logonRequired: Boolean
}
