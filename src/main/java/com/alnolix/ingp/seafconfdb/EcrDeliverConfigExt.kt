/*
 * Builds the ECR delivery setting from four managed config tables. Each currency record becomes a
 * Currency. Supported services are joined through the service-transaction links to transaction
 * indexes, and those indexes are resolved to transaction types in the transaction config. Each
 * table is read once at the start, and every later step works on those in-memory lists.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.config.EcrDeliverConfigValue

internal fun ManagedConfig.updateEcrDeliverConfig()
        :EcrDeliverConfigValue{
    val currencyRecord = getCurrencyConfig()
    val supportService = getSupportedServiceConfig()
    val serviceTransaction = getServiceTransaction()
    val transactionConfig = getTransactionConfig()

    // Missing currency fields fall back to USD (840, exponent 2)
    val listSupportedCurrency: List<Currency> = currencyRecord.map {
        Currency(
            it.currencyCodeNumeric?.toInt()?:840 ,
            it.currencyCodeText?:"USD",
            it.currencyExponent?.toInt()?:2)
    }
    // Only indexes that exist in the transaction config are kept later, so a link that points to a
    // missing transaction is dropped.
    val allTxnIndexList: List<Long> = transactionConfig.map { it.index }
    // For each supported service, collect the transaction indexes of its links, keeping service
    // order and then link order. For example, services [1] with links 1→10, 1→11 and 2→12 give
    // [10, 11].
    val allSupportedTxnIndex = supportService.flatMap { supportService ->
        serviceTransaction
            .filter { it.serviceIndex == supportService.serviceIndex }
            .map { it.transactionIndex }
    }
    // distinct removes an index shared by several services, and its first position is kept. With
    // transaction indexes [10, 12], the list [10, 11] becomes [10].
    val listSupportedTransIndex =
        allSupportedTxnIndex
            .distinct()
            .filter { it in allTxnIndexList }


    // mapNotNull skips transactions whose txnType is null, so the result can be shorter than
    // listSupportedTransIndex.
    val listSupportedTransactionType =
        listSupportedTransIndex.mapNotNull { supportedTxn ->
            transactionConfig
                .find { it.index == supportedTxn }
                ?.txnType
                ?.let { toWorkflowTransactionType(it) }
        }

    return EcrDeliverConfigValue(listSupportedCurrency, listSupportedTransactionType)
}

/**
 * Some names differ between the two enums: VOID_PRE_AUTH maps to VOID_PREAUTH, MOTO_SALE to MOTO
 * and BALANCE to BALANCE_INQUIRY.
 */
private fun toWorkflowTransactionType(type: TransactionConfigRecord.TransactionType): com.alnolix.seafworkflow.types.TransactionType{
    return when(type) {
        TransactionConfigRecord.TransactionType.SALE -> com.alnolix.seafworkflow.types.TransactionType.SALE
        TransactionConfigRecord.TransactionType.VOID -> com.alnolix.seafworkflow.types.TransactionType.VOID
        TransactionConfigRecord.TransactionType.REFUND -> com.alnolix.seafworkflow.types.TransactionType.REFUND
        TransactionConfigRecord.TransactionType.CASH -> com.alnolix.seafworkflow.types.TransactionType.CASH
        TransactionConfigRecord.TransactionType.TIP_ADJUSTMENT -> com.alnolix.seafworkflow.types.TransactionType.TIP_ADJUSTMENT
        TransactionConfigRecord.TransactionType.VOID_PRE_AUTH -> com.alnolix.seafworkflow.types.TransactionType.VOID_PREAUTH
        TransactionConfigRecord.TransactionType.PRE_AUTH_COMP -> com.alnolix.seafworkflow.types.TransactionType.PRE_AUTH_COMP
        TransactionConfigRecord.TransactionType.MOTO_SALE -> com.alnolix.seafworkflow.types.TransactionType.MOTO
        TransactionConfigRecord.TransactionType.PRE_AUTH -> com.alnolix.seafworkflow.types.TransactionType.PREAUTH
        TransactionConfigRecord.TransactionType.BALANCE -> com.alnolix.seafworkflow.types.TransactionType.BALANCE_INQUIRY
        TransactionConfigRecord.TransactionType.PURCHASE_WITH_CASHBACK -> com.alnolix.seafworkflow.types.TransactionType.PURCHASE_WITH_CASHBACK
        TransactionConfigRecord.TransactionType.ECO_SALE -> com.alnolix.seafworkflow.types.TransactionType.ECO_SALE
        TransactionConfigRecord.TransactionType.SWIPE_INTO_ECOCASH ->com.alnolix.seafworkflow.types.TransactionType.SWIPE_INTO_ECOCASH
    }
}
