/*
 * Fills a TransactionDataBuilder with the authorised amount, transaction type, date, time and
 * sequence counter that start a transaction, calling each setter once in that order.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.types.Amount

internal class StartTransactionDataAction(
    private val amount: Amount,
    private val transactionType: String,
    private val date: String,
    private val time: String,
    private val sequenceCounter: Int,
    private val otherAmount: Amount?
) : (TransactionDataBuilder) -> Unit {
    override fun invoke(buildTransactionData: TransactionDataBuilder) {
        buildTransactionData.authAmount(amount)
        buildTransactionData.transactionType(transactionType)
        buildTransactionData.transactionDate(date)
        buildTransactionData.transactionTime(time)
        buildTransactionData.transactionSequenceCounter(sequenceCounter)
        // The other amount is optional, and when it is null no otherAmount call is made at all.
        otherAmount?.let {
            buildTransactionData.otherAmount(it)
        }
    }
}
