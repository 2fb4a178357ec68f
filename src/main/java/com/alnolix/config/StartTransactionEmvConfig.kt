/*
 * Immutable pair of the AID and terminal capabilities strings used when starting a transaction.
 */
package com.alnolix.config

data class StartTransactionEmvConfig(
    val aid: String,
    val terminalCapabilities: String,
)
