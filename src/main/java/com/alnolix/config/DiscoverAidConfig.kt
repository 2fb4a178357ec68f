/*
 * Adds to ClessConfig the settings that discoverApplicationConfig writes for KernelId.DISCOVER
 * entries. A null supportIssuerScript leaves its tag out.
 */
package com.alnolix.config

interface DiscoverAidConfig : ClessConfig {
    val terminalCapabilities: String
    val addTerminalCapabilities: String
    val appVersion: String
    val tacDefault: String
    val tacDenial: String
    val tacOnline: String
    val terminalTransactionQualifier: String
    val readerConfigurationParameters: String
    val clessFloorLimit: Long
    val supportIssuerScript: String?
}
