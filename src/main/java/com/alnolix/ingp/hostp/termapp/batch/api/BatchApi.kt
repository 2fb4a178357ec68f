/*
 * Declares the storage operations over batch data: writing, finding and deleting Transaction
 * records, reading and setting per-host STAN and invoice counters, listing batch rows, and getting
 * a BatchManagement for a host. Every member except getBatchManagementForHost is a suspend
 * function and so must be called from a coroutine; hosts are named by an Int hostIndex throughout.
 */
package com.alnolix.ingp.hostp.termapp.batch.api

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.query.DetailsQuery
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.types.iso7812.Pan

interface BatchApi {

    suspend fun insertTransaction(txn: Transaction)

    suspend fun updateTransaction(txn: Transaction)

    suspend fun insertOrUpdateTransaction(txn: Transaction)

    suspend fun deleteTransaction(txn: Transaction)

    suspend fun findTransactions(detailsQuery: DetailsQuery): List<Transaction>

    suspend fun getAllTransactionsForHost(hostIndex: Int): List<Transaction>

    suspend fun findTransactionById(id: Long): Transaction?

    suspend fun findTransactionByUid(uid: String): Transaction?

    suspend fun findTransactionByInvoice(invoiceNum: Int?): List<Transaction>

    /**
     * Overload of the nullable-invoice search that also takes a list of status values as raw Ints
     * rather than as TransactionStatus.
     */
    suspend fun findTransactionByInvoice (invoiceNum: Int, txStatusList: List<Int>): List<Transaction>

    /**
     * isVoiced and isPreAuthCompleter default to false; an implementing class inherits these
     * defaults and may not restate them in its override.
     */
    suspend fun findTransactionByApprovalCode(approvalCode: String, txStatus: TransactionStatus, txType: TransactionType, isVoiced: Boolean = false, isPreAuthCompleter: Boolean = false): List<Transaction>

    suspend fun findTransactionByPan(pan: Pan): List<Transaction>

    suspend fun findTransactionByRrn(rrnNumber: String, txStatus: Int, types: List<TransactionType>, isVoiced: Boolean = false, isPreAuthCompleter: Boolean = false): List<Transaction>

    suspend fun findTransactionByAmount (amount: Long): List<Transaction>

    suspend fun findPreAuthTransaction (): List<Transaction>

    suspend fun getAllApprovedTransactions(hostIndex: Int): List<Transaction>

    suspend fun getReversalTransactionForHost(hostIndex: Int): List<Transaction>

    suspend fun getReversalTransactionAllHost(): List<Transaction>

    suspend fun deleteReversalTransactionsAllHost(): Int

    suspend fun getNextStanNumber(hostIndex: Int): Int

    suspend fun getCurrentStanNumber(hostIndex: Int): Int

// Get Next unique invoice of a host
    suspend fun getNextUniqueInvoice(hostIndex: Int): Int

    /**
     * The value comes before hostIndex and both are Int, so swapped arguments still compile.
     */
    suspend fun setStanNumber(stanNum:Int,hostIndex: Int)

    suspend fun setInvoiceNum(invoiceNum:Int,hostIndex: Int)

    suspend fun resetCounter(hostIndex: Int)

    suspend fun getAllBatchOpened(): List<BatchEntity>

    suspend fun getAllBatchLocked(): List<BatchEntity>

    suspend fun getAllHostExisted(): List<Int>

    // Batch Management for each host
    suspend fun getBatchManagementForAllHostNeedSettle(): List<BatchManagement>

    /**
     * Not suspend, so it can be called outside a coroutine.
     */
    fun getBatchManagementForHost(hostIndex: Int): BatchManagement

    suspend fun updateVoidedState(voided: Boolean, transactionId: Long)
}
