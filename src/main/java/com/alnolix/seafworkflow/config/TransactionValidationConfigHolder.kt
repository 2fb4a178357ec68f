/*
 * Holds a replaceable configuration value and reads listCardConfig from it, so assigning current
 * switches every reader of the holder.
 */
package com.alnolix.seafworkflow.config

class TransactionValidationConfigHolder(var current: TransactionValidationConfigValue = TransactionValidationConfigValue()) :
    TransactionValidationConfig {
    /**
     * Delegates on each access, so it reflects whatever current holds at the time of the read.
     */
    override val listCardConfig: List<TransactionValidationCardConfigs>
        get() = current.listCardConfig
}
