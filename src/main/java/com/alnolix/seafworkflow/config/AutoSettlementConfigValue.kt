/*
 * Immutable auto-settlement settings; with no arguments, the mode is NONE and the time is
 * DEFAULT_VALUE_TIME, "00:00".
 */
package com.alnolix.seafworkflow.config

class AutoSettlementConfigValue(
    override val mode: AutoSettleType = AutoSettleType.NONE,
    override val autoSettleTime: String = DEFAULT_VALUE_TIME
) : AutoSettlementConfig {
    companion object {
        const val DEFAULT_VALUE_TIME = "00:00"
    }
}
