/*
 * Declares suspendable get and set access to the STAN, the invoice number and the transaction
 * sequence counter, each kept per host index, plus a shared limit constant.
 */
package com.alnolix.workflow.counter

interface TransactionCounter {
    suspend fun setStan(stan: Int, hostIndex: Int)
    suspend fun getStan(hostIndex: Int): Int
    suspend fun setInvoice(invoice: Int, hostIndex: Int)
    suspend fun getInvoice(hostIndex: Int): Int
    suspend fun setTransactionSequenceCounter(sequenceCounter: Int, hostIndex: Int)
    suspend fun getTransactionSequenceCounter(hostIndex: Int): Int

    companion object {
        const val TRANSACTION_MAX_LIMITATION = 500
    }
}
