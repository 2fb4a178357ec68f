/*
 * Reads listCardConfig from a replaceable current value, so assigning a new current swaps the
 * configs every reader sees.
 */
package com.alnolix.config

class TransactionValidationConfigHolder(
    var current: TransactionValidationConfigValue = TransactionValidationConfigValue()
) : TransactionValidationConfig {
    override val listCardConfig: List<TransactionValidationCardConfigs>
        get() = current.listCardConfig
}
