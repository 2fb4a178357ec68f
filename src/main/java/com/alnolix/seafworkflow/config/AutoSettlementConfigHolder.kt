/*
 * Forwards every auto-settlement read to the replaceable current value, so reassigning current
 * changes what all readers see at once.
 */
package com.alnolix.seafworkflow.config

class AutoSettlementConfigHolder(
    var current: AutoSettlementConfigValue = AutoSettlementConfigValue()
) : AutoSettlementConfig {
    override val mode: AutoSettleType
        get() = current.mode

    override val autoSettleTime: String
        get() = current.autoSettleTime
}
