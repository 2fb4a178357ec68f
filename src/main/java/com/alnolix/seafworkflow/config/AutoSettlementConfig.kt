/*
 * Read-only view of auto-settlement settings: a mode and a time string.
 */
package com.alnolix.seafworkflow.config

interface AutoSettlementConfig {
    val mode: AutoSettleType
    val autoSettleTime: String
}
