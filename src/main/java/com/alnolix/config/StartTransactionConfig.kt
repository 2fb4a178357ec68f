package com.alnolix.config

import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAcquirer

/**
 * Implemented by StartTransactionConfigValue and by StartTransactionConfigHolder, which forwards
 * each read to its current value.
 */
interface StartTransactionConfig {

    /**
     * The contact configuration. Contains default client values for the entry modes EMV.
     */
    val listEmvConfig: List<StartTransactionEmvConfig>

    /**
     * The contactless configuration. Contains default client values for the entry modes contactless.
     */
    val listClessConfig: List<StartTransactionClessConfig>

    /**
     * Looked up by indexOfCurrency through getSelectedCurrencyCardConfig.
     */
    val listCurrencyCardConfig: List<StartTransactionCurrencyCardConfig>

    val acquirers: List<StartTransactionAcquirer>

}
