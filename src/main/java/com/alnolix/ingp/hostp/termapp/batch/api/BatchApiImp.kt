/*
 * Adapts the batch database to the BatchApi interface: every transaction read or write converts
 * between Transaction and its stored entity with the mapper extensions and hands the work to
 * BatchDao, either through fixed DAO methods or through SupportSQLiteQuery objects built by the
 * query classes. STAN and invoice numbers are kept per host index in CounterService. Invoice
 * allocation also asks the DAO, so numbers already stored are skipped. List results are new
 * ArrayLists of mapped transactions, empty when nothing matches. Per-host batch management objects
 * share the same DAO instance.
 */
package com.alnolix.ingp.hostp.termapp.batch.api

import androidx.sqlite.db.SupportSQLiteQuery

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.counters.CounterService
import com.alnolix.ingp.hostp.termapp.batch.dao.BatchDao
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.mapper.toTransaction
import com.alnolix.ingp.hostp.termapp.batch.mapper.toTransactionEntity
import com.alnolix.ingp.hostp.termapp.batch.query.CountInvoiceQuery
import com.alnolix.ingp.hostp.termapp.batch.query.DetailsQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxByDetailsQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxReversalDeleteQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxReversalForHostSelectQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxReversalSelectQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxSuccessQuery
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.types.iso7812.Pan

/**
 *  Implementation of [BatchApi] to interact with [BatchDao] class
 *
 *  @property batchDao the data access object that implement access to database. see [BatchDao]
 *  @property appCounter the application counter to be used and updated for consecutive STAN / Invoice. see [CounterService]
 */
internal class BatchApiImp(
    private val batchDao: BatchDao,
    private val appCounter: CounterService
) : BatchApi {

    /**
     * A new BatchManagementImp is built on every call and none is cached, so callers get separate
     * objects that all read and write through the same DAO.
     */
    override fun getBatchManagementForHost(hostIndex: Int): BatchManagement {
        return BatchManagementImp(hostIndex, batchDao)
    }

    /**
     * Each host index the DAO reports as needing settlement is wrapped through
     * getBatchManagementForHost, so no such host gives an empty list.
     */
    override suspend fun getBatchManagementForAllHostNeedSettle(): List<BatchManagement> {
        val hostIndexes = batchDao.getAllHostNeedSettlement()
        return hostIndexes.map { x -> getBatchManagementForHost(x) }
    }

    override suspend fun getAllBatchOpened(): List<BatchEntity> {
        return batchDao.getBatchByStatus(BatchStatus.BATCH_OPEN)
    }

    /**
     * Locked batches are the ones whose status is BATCH_SETTLE_IN_PROGRESS.
     */
    override suspend fun getAllBatchLocked(): List<BatchEntity> {
        return batchDao.getBatchByStatus(BatchStatus.BATCH_SETTLE_IN_PROGRESS)
    }

    override suspend fun insertTransaction(txn: Transaction) {
        val entity = txn.toTransactionEntity()

        // Update new rowId to transaction
        val id = batchDao.insertTransaction(entity)
        // The row id from the insert is written back into the caller's object, so a later
        // insertOrUpdateTransaction on the same txn takes the update path rather than inserting a
        // second row.
        txn.id = id
    }

    override suspend fun updateTransaction(txn: Transaction) {
        val entity = txn.toTransactionEntity()

        batchDao.updateTransaction(entity)
    }

    override suspend fun insertOrUpdateTransaction(txn: Transaction) {
        val transactionEntity = txn.toTransactionEntity()

        // A rowId of 0 marks a transaction that was never stored; any other value is treated as an
        // existing row. The entity is mapped again inside the chosen method, so this mapping is
        // used only for the check.
        if (transactionEntity.rowId != 0L) {
            updateTransaction(txn)
        } else {
            insertTransaction(txn)
        }
    }

    override suspend fun deleteTransaction(txn: Transaction) {
        val entity = txn.toTransactionEntity()

        batchDao.deleteTransaction(entity)
    }

    override suspend fun getAllTransactionsForHost(hostIndex: Int): List<Transaction> {
        val txs = ArrayList<Transaction>()
        // Rows are mapped one by one in DAO order; the same copy-and-map loop is used by the list
        // methods below.
        val entities = batchDao.getTransactionByHostIndex(hostIndex)
        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun getAllApprovedTransactions(hostIndex: Int): List<Transaction> {
        val txs = ArrayList<Transaction>()
        val query: SupportSQLiteQuery = TxSuccessQuery(hostIndex).buildQuery()
        val entities = batchDao.getTransactionByQuery(query)
        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun findTransactionByUid(uid: String): Transaction? {
        // singleOrNull gives null both when no row has this uid and when more than one row does,
        // so callers cannot tell those cases apart.
        return batchDao.getTransactionByUId(uid).singleOrNull()?.toTransaction()
    }

    override suspend fun findTransactionByInvoice(
        invoiceNum: Int,
        txStatusList: List<Int>
    ): List<Transaction> {
        val txs = ArrayList<Transaction>()
        val entities = batchDao.getTransactionByInvoice(invoiceNum, txStatusList)
        for (element in entities) {
            txs.add(element.toTransaction())
        }
        return txs
    }

    override suspend fun findTransactionByRrn(
        rrnNumber: String,
        txStatus: Int,
        types: List<TransactionType>,
        isVoiced: Boolean,
        isPreAuthCompleter: Boolean
    ): List<Transaction> {
        val txs = ArrayList<Transaction>()
        // Types are passed to the DAO as enum ordinals, so the filter depends on the declaration
        // order of TransactionType.
        val convertTransactionType = types.map { x -> x.ordinal }
        val entities = batchDao.getTransactionByReferenceNumber(
            rrnNumber,
            txStatus,
            convertTransactionType,
            isVoiced,
            isPreAuthCompleter
        )

        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun findTransactionByApprovalCode(
        approvalCode: String,
        txStatus: TransactionStatus,
        txType: TransactionType,
        isVoiced: Boolean,
        isPreAuthCompleter: Boolean
    ): List<Transaction> {
        val txs = ArrayList<Transaction>()
        // Status and type are likewise reduced to ordinals, and exactly one type is matched here,
        // unlike the list accepted by findTransactionByRrn.
        val entities = batchDao.getTransactionByApprovalCode(approvalCode, txStatus.ordinal, txType.ordinal, isVoiced, isPreAuthCompleter)
        for (element in entities) {
            txs.add(element.toTransaction())
        }
        return txs
    }

    override suspend fun findTransactionByPan(pan: Pan): List<Transaction> {
        val txs = ArrayList<Transaction>()
        // The match uses the raw string held in pan.value.
        val entities = batchDao.getTransactionByPan(pan.value)
        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun findTransactionByInvoice(invoiceNum: Int?): List<Transaction> {
        val txs: ArrayList<Transaction> = ArrayList()
        // Only the invoice filter is set; every other DetailsQuery field keeps its default.
        val detailsQuery = DetailsQuery(
            invoice = invoiceNum
        )
        val query: SupportSQLiteQuery = TxByDetailsQuery(detailsQuery).buildQuery()
        val entities = batchDao.getTransactionByQuery(query)
        for (entity in entities) {
            txs.add(entity.toTransaction())
        }

        return txs
    }

    override suspend fun findTransactionByAmount(amount: Long): List<Transaction> {

        val txs = ArrayList<Transaction>()
        val entities = batchDao.getTransactionByAmount(amount)

        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun findPreAuthTransaction(): List<Transaction> {
        val txs: ArrayList<Transaction> = ArrayList()
        // Filters only on type PREAUTH and status APPROVED; no host index is given.
        val detailsQuery = DetailsQuery(
            type = TransactionType.PREAUTH,
            transactionStatus = TransactionStatus.APPROVED
        )
        val query: SupportSQLiteQuery = TxByDetailsQuery(detailsQuery).buildQuery()
        val entities = batchDao.getTransactionByQuery(query)
        for (entity in entities) {
            txs.add(entity.toTransaction())
        }

        return txs
    }

    override suspend fun findTransactionById(id: Long): Transaction? {
        // As with the uid lookup, both a missing id and several matching rows give null.
        return batchDao.getTransactionById(id).singleOrNull()?.toTransaction()
    }

    override suspend fun findTransactions(detailsQuery: DetailsQuery): List<Transaction> {
        val txs = ArrayList<Transaction>()
        val query: SupportSQLiteQuery = TxByDetailsQuery(detailsQuery).buildQuery()
        val entities = batchDao.getTransactionByQuery(query)
        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun getCurrentStanNumber(hostIndex: Int): Int {
        return appCounter.getStanNo(hostIndex)
    }

    override suspend fun getNextStanNumber(hostIndex: Int): Int {
        // Reads the stored STAN, adds one and saves it, so the number handed out equals what
        // getCurrentStanNumber then reports; for example, stored 41 returns 42 and stores 42.
        var stanNum = appCounter.getStanNo(hostIndex) + 1
        appCounter.setNextStanNo(stanNum, hostIndex)
        return stanNum
    }

    override suspend fun setStanNumber(stanNum: Int, hostIndex: Int) {
        appCounter.setNextStanNo(stanNum, hostIndex)
    }

    override suspend fun updateVoidedState(voided: Boolean, transactionId: Long) {
        batchDao.updateVoidedState(voided, transactionId)
    }

    override suspend fun getNextUniqueInvoice(hostIndex: Int): Int {
        var invoiceNum = appCounter.getInvoiceNo(hostIndex)
        // The do-while always advances at least once and keeps going while the candidate already
        // exists for this host. For example, if the counter reads 10 and invoices 11 and 12 are
        // stored, it tries 11 and 12, stops at 13, returns 13 and passes 14 to setNextInvoiceNo.
        do {
            invoiceNum++
        } while (isDuplicateInvoice(invoiceNum, hostIndex))

        // One more than the chosen invoice is saved, unlike getNextStanNumber, which saves the
        // number it returns.
        appCounter.setNextInvoiceNo(invoiceNum + 1, hostIndex)
        return invoiceNum
    }

    override suspend fun setInvoiceNum(invoiceNum: Int, hostIndex: Int) {
        // The value is stored as given, with no duplicate check against the database.
        appCounter.setNextInvoiceNo(invoiceNum, hostIndex)
    }

    private suspend fun isDuplicateInvoice(invoice: Int, hostIndex: Int): Boolean {

        // The count query is scoped to both invoice and host, so the same invoice number under
        // another host does not count as a duplicate.
        val query = CountInvoiceQuery(invoice, hostIndex).buildQuery()
        val queryResult = batchDao.countByQuery(query)

        return queryResult != 0
    }

    override suspend fun getReversalTransactionAllHost(): List<Transaction> {
        val txs: ArrayList<Transaction> = ArrayList()
        // This query takes no host index, so reversal rows of every host are returned together.
        val query: SupportSQLiteQuery = TxReversalSelectQuery().buildQuery()

        val entities = batchDao.getTransactionByQuery(query)
        for (element in entities) {
            txs.add(element.toTransaction())
        }
        return txs
    }

    override suspend fun getReversalTransactionForHost(hostIndex: Int): List<Transaction> {
        val txs: ArrayList<Transaction> = ArrayList()
        val query: SupportSQLiteQuery = TxReversalForHostSelectQuery(hostIndex).buildQuery()

        val entities = batchDao.getTransactionByQuery(query)
        for (element in entities) {
            txs.add(element.toTransaction())
        }

        return txs
    }

    override suspend fun deleteReversalTransactionsAllHost(): Int {
        val query: SupportSQLiteQuery = TxReversalDeleteQuery().buildQuery()
        // Returns the Int reported by deleteByQuery for the reversal delete query.
        return batchDao.deleteByQuery(query)
    }

    override suspend fun getAllHostExisted(): List<Int> {
        // One entry per batch row, with no deduplication, so a host with several batch rows
        // appears several times.
        return batchDao.getAllBatches().map { x -> x.hostIndex }
    }

    override suspend fun resetCounter(hostIndex: Int) {
        // The invoice counter is reset to 1, while STAN and sequence counters go to 0;
        // getNextStanNumber adds one before returning, whereas getNextUniqueInvoice adds one to
        // whatever getInvoiceNo reports.
        appCounter.setNextInvoiceNo(1, hostIndex)
        appCounter.setNextStanNo(0, hostIndex)
        appCounter.setNextSequenceNo(0, hostIndex)
    }
}
