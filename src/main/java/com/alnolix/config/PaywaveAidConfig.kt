package com.alnolix.config

/**
 * Paywave AID configuration.
 */
interface PaywaveAidConfig : ClessConfig {

    /**
     * Terminal capabilities.
     */
    val terminalCapabilities: String

    /**
     * Terminal transaction qualifiers.
     */
    val terminalTransactionQualifiers: String

}
