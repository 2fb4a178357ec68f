/*
 * Immutable start-transaction snapshot of currency-card, contactless, EMV and acquirer lists, each
 * defaulting to a fresh empty ArrayList.
 */
package com.alnolix.config

import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAcquirer

/**
 * As a data class, copy() can derive a changed snapshot to assign to a holder's current.
 */
data class StartTransactionConfigValue(
        override val listCurrencyCardConfig: List<StartTransactionCurrencyCardConfig> = ArrayList(),
        override val listClessConfig: List<StartTransactionClessConfig> = ArrayList(),
        override val listEmvConfig: List<StartTransactionEmvConfig> = ArrayList(),
        override val acquirers: List<StartTransactionAcquirer> = ArrayList()
) : StartTransactionConfig
