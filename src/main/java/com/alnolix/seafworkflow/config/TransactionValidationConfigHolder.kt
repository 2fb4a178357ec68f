package com.alnolix.seafworkflow.config

class TransactionValidationConfigHolder(current: TransactionValidationConfigValue = TransactionValidationConfigValue()) :
    TransactionValidationConfig {
    var current: TransactionValidationConfigValue

    init {
        this.current = current
    }

    /**
     * Reads current on every access, so assigning a new current takes effect at once.
     */
    override val listCardConfig: List<TransactionValidationCardConfigs>
        get() = current.listCardConfig
}
