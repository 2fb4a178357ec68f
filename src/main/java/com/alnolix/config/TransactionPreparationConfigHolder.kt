package com.alnolix.config

/**
 *  Mutable holder that delegates every property to the current TransactionPreparationConfigValue
 */
class TransactionPreparationConfigHolder(var current: TransactionPreparationConfigValue = TransactionPreparationConfigValue()) : TransactionPreparationConfig {
    /**
     * Reads current on each access, so replacing current updates every user.
     */
    override val doubleAuthenAmount: Long
        get() = current.doubleAuthenAmount
}
