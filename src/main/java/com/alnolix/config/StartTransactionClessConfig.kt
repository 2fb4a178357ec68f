/*
 * Contactless entry pairing an AID string with its terminal capabilities string.
 */
package com.alnolix.config

data class StartTransactionClessConfig
(
        val aid: String,
        val terminalCapabilities: String
)
