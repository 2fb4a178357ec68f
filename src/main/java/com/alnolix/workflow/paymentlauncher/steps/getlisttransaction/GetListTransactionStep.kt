/*
 * Fetches every transaction from the host aggregator, keeps those the input predicate accepts,
 * logs how many matched, and returns them wrapped in the output type.
 */
package com.alnolix.workflow.paymentlauncher.steps.getlisttransaction

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.workflow.types.Logger

class GetListTransactionStep(
    private val hostAggregator: HostAggregator
) {

    /**
     * Queries the transactions at aggregate level and keeps those matching the input's filter condition
     */
    suspend fun execute(inputList: GetListTransactionInput): GetListTransactionOutput {

        val filteredCondition : (Transaction) -> Boolean = inputList.filterCondition
        val sequenceOfTxn = hostAggregator.queryAtAggregateLevel()
        // The predicate runs once per queried transaction; when none match, the result is an empty
        // list.
        val filteredTransactions = sequenceOfTxn.filter { filteredCondition.invoke(it) }
        val listOutputTransaction: List<Transaction> = filteredTransactions.toList().map { it }
        // Only the count is logged, not the transactions.
        Logger.d("number of filtered transaction: ${listOutputTransaction.size}")
        return GetListTransactionOutput(listOutputTransaction)
    }

}
