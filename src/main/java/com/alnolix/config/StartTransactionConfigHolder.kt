/*
 * Swappable holder for start-transaction settings; each list is read from current, which callers
 * may replace with a new StartTransactionConfigValue.
 */
package com.alnolix.config

import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAcquirer

class StartTransactionConfigHolder(
        var current: StartTransactionConfigValue = StartTransactionConfigValue()
) : StartTransactionConfig {

    /**
     * No getter caches; every call rereads current, so a replaced snapshot shows up on the next
     * access.
     */
    override val listCurrencyCardConfig: List<StartTransactionCurrencyCardConfig>
        get() = current.listCurrencyCardConfig

    override val listClessConfig: List<StartTransactionClessConfig>
        get() = current.listClessConfig

    override val listEmvConfig: List<StartTransactionEmvConfig>
        get() = current.listEmvConfig

    override val acquirers: List<StartTransactionAcquirer>
        get() = current.acquirers

}
