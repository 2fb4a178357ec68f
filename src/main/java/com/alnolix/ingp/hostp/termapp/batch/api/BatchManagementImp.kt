package com.alnolix.ingp.hostp.termapp.batch.api

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.dao.BatchDao
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchTotal
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchTotalsForHost
import com.alnolix.ingp.hostp.termapp.batch.mapper.toTransaction
import com.alnolix.ingp.hostp.termapp.batch.query.CountTxTransactionQuery
import com.alnolix.ingp.hostp.termapp.batch.query.RefundTotalsForHostQuery
import com.alnolix.ingp.hostp.termapp.batch.query.SaleTotalsForHostQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxBatchUploadQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxTipAdjustedTransactionQuery
import com.alnolix.ingp.hostp.termapp.batch.query.TxTransactionQuery
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus.BATCH_CLOSED
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus.BATCH_OPEN
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus.BATCH_SETTLE_IN_PROGRESS
import com.alnolix.ingp.hostp.termapp.batch.type.TcUploadStatus.TC_UPLOAD_NEEDED
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.util.CurrencyUtility
import java.util.Date

class BatchManagementImp(
    override var hostIndex: Int,
    private val batchDao: BatchDao
) : BatchManagement {

    /**
     * Opens the batch if it is closed.
     * @return the current status of the batch
     */
    override suspend fun checkAndOpenBatch(): BatchStatus {
        if (isBatchClosed()) {
            openBatch()
        }
        // The status is read again after opening, so a failed open still reports the stored
        // status.
        return getBatchStatus()
    }

    /**
     * Creates a new batch, or reopens the batch with the next number if it is closed.
     * @return true if the batch was stored
     */
    override suspend fun openBatch(): Boolean {
        // No stored row for this host shows as rowId 0, because getBatchInfo then returns a new
        // BatchEntity. That case inserts a row, and any other row is updated in place.
        val batch = getBatchInfo()
        if (batch.rowId == 0L) {
            batch.apply {
                batchStatus = BATCH_OPEN
                // The first batch number is one more than the number a new BatchEntity starts
                // with.
                currentBatchNum = batch.currentBatchNum + 1
                this.hostIndex = this@BatchManagementImp.hostIndex
                openingDatetime = Date()
            }
            batch.rowId = batchDao.insertBatch(batch)
            // An insert that returns row id 0 counts as not stored.
            return batch.rowId != 0L
        }
        // Only a closed batch is reopened. An open or settling batch is left unchanged and reports
        // false.
        return if (batch.batchStatus != BATCH_CLOSED) {
            false
        } else {
            batch.apply {
                currentBatchNum += 1
                openingDatetime = Date()
                batchStatus = BATCH_OPEN
            }
            batchDao.updateBatch(batch) != 0
        }
    }

    /**
     * Put the LOCK in the Batch state
     * @return true if the status was updated
     */
    override suspend fun lockBatch(): Boolean {
        return setBatchStatus(BATCH_SETTLE_IN_PROGRESS)
    }

    /**
     * Put the CLOSED in the Batch state
     * @return true if the status was updated
     */
    override suspend fun closeBatch(): Boolean {
        // The batch statement is cleared before the status changes, so a failed status update
        // still leaves the statement cleared.
        clearBatch()
        return setBatchStatus(BATCH_CLOSED)
    }


    /**
     * Retrieves the instance of the Batch status
     * @return instance of the batch procedure
     */
    override suspend fun getBatchStatus(): BatchStatus {
        return getBatchInfo().batchStatus
    }


    /**
     * return the current status information for Batch.
     * @return the stored batch of this host, or a new empty one if none exists
     */
    override suspend fun getBatchInfo(): BatchEntity {
        // Only the first row returned for the host is used.
        val infoList = batchDao.getBatchByHostIndex(hostIndex)
        return if (infoList.isNotEmpty()) {
            infoList.first()
        } else {
            BatchEntity()
        }
    }

    /**
     * Update the number of Batch.
     */
    override suspend fun updateBatchNum(value: Int) {
        val batch = getBatchInfo().apply {
            currentBatchNum = value
        }
        if (batch.rowId == 0L) {
            batch.hostIndex = hostIndex
            batch.rowId = batchDao.insertBatch(batch)
        } else {
            batchDao.updateBatch(batch)
        }
    }

    /**
     * return the current Batch number.
     * @return manage the current batch number
     */
    override suspend fun getCurrentBatchNumber(): Int {
        return getBatchInfo().currentBatchNum
    }

    /**
     * Checks whether the Batch status is open.
     * @return true if the current Batch is open; False if the current Batch is not open
     */
    override suspend fun isBatchOpen(): Boolean {
        return getBatchStatus() == BATCH_OPEN
    }

    /**
     * Checks if Batch is locked.
     * @return true if batch is locked. False if Batch is not locked
     */
    override suspend fun isBatchLocked(): Boolean {
        return getBatchStatus() == BATCH_SETTLE_IN_PROGRESS
    }

    /**
     * Checks if Batch is closed.
     * @return true if Batch is closed. False if Batch is not closed
     */
    override suspend fun isBatchClosed(): Boolean {
        return getBatchStatus() == BATCH_CLOSED
    }

    /**
     * This checks every host, not only hostIndex.
     */
    override suspend fun isAnyBatchLocked(): Boolean {
        return batchDao.getBatchByStatus(BATCH_SETTLE_IN_PROGRESS).isNotEmpty()
    }

    override suspend fun clearBatch() {
        batchDao.clearBatchStatement(hostIndex)
    }

    /**
     * This checks every host, not only hostIndex.
     */
    override suspend fun isAnyBatchOpen(): Boolean {
        return batchDao.getBatchByStatus(BATCH_OPEN).isNotEmpty()
    }


    override suspend fun getBatchTotalsForHost(hostConfig: HostConfigIso8583): BatchTotalsForHost {
        val output = BatchTotalsForHost()
        // The currency comes from the host's numeric currency code. Sales and refunds are filled
        // as separate totals.
        output.currency = CurrencyUtility.getCurrency(hostConfig.currency.numericCode)

        val query = SaleTotalsForHostQuery(hostIndex).buildQuery()
        updateTotal(query, output.salesTotal)

        val refundQuery = RefundTotalsForHostQuery(hostIndex).buildQuery()
        updateTotal(refundQuery, output.refundsTotal)

        return output
    }

    override suspend fun getBatchUploadTransactions(): List<Transaction> {
        val txs = ArrayList<Transaction>()
        val query = TxBatchUploadQuery(hostIndex).buildQuery()

        batchDao.getTransactionByQuery(query).forEach {
            txs.add(
                it.toTransaction()
            )
        }
        return txs
    }

    override suspend fun getPendingTcUpload(): List<Transaction> {
        val txs = ArrayList<Transaction>()
        // The upload status is matched by ordinal, like the settlement lists below.
        batchDao.getTransactionByTcUploadStatus(hostIndex, TC_UPLOAD_NEEDED.ordinal).forEach {
            txs.add(
                it.toTransaction()
            )
        }
        return txs
    }

    override suspend fun isPendingTransactionExist(txStatus: TransactionStatus): Boolean {
        val query = CountTxTransactionQuery(hostIndex, txStatus).buildQuery()
        // Any nonzero count means a pending transaction exists.
        return batchDao.countByQuery(query) != 0
    }

    override suspend fun getTransactionByTxStatus(txStatus: TransactionStatus): List<Transaction> {
        val txs = ArrayList<Transaction>()
        val query = TxTransactionQuery(hostIndex, txStatus).buildQuery()
        batchDao.getTransactionByQuery(query).forEach {
            txs.add(
                it.toTransaction()
            )
        }
        return txs
    }

    override suspend fun getTipsAdjustmentTransaction(): List<Transaction> {
        val txs = ArrayList<Transaction>()
        val query = TxTipAdjustedTransactionQuery(hostIndex).buildQuery()
        batchDao.getTransactionByQuery(query).forEach {
            txs.add(
                it.toTransaction()
            )
        }
        return txs
    }

    override suspend fun isSettlementNeeded(): Boolean {
        // Types and statuses are passed as enum ordinals, so the stored columns must hold
        // ordinals. Reordering either enum changes which rows match.
        val transactionTypeList = listOf(
            TransactionType.SALE.ordinal,
            TransactionType.PURCHASE_WITH_CASHBACK.ordinal,
            TransactionType.MOTO.ordinal,
            TransactionType.PRE_AUTH_COMP.ordinal,
            TransactionType.CASH.ordinal,
            TransactionType.TIP_ADJUSTMENT.ordinal,
            TransactionType.REFUND.ordinal,
            TransactionType.OFFLINE_SALE.ordinal,
            TransactionType.ECO_SALE.ordinal,
            TransactionType.SWIPE_INTO_ECOCASH.ordinal,
            TransactionType.VOID.ordinal,
            TransactionType.VOID_SALE.ordinal,
            TransactionType.VOID_CASH.ordinal,
            TransactionType.VOID_PURCHASE_WITH_CASHBACK.ordinal,
            TransactionType.VOID_ECO_SALE.ordinal,
            TransactionType.VOID_SWIPE_INTO_ECOCASH.ordinal,
        )
        val transactionStatusList = listOf(
            TransactionStatus.APPROVED.ordinal,
            TransactionStatus.TIP_ADJUSTMENT.ordinal,
            TransactionStatus.OFFLINE_SALE.ordinal,
            TransactionStatus.TO_ADVISE.ordinal
        )
        // A transaction counts only if both its type and its status are in these lists.
        return batchDao.countTransactionNeedSettlement(
            hostIndex,
            transactionTypeList,
            transactionStatusList
        ) > 0
    }

    /**
     * Loads the totals of the query into the given batch summary.
     * The stored total includes the tips.
     * @param query is the working query for the arrangement
     * @param batchTotal is the instance of the current batch summary
     */
    private suspend fun updateTotal(query: SimpleSQLiteQuery, batchTotal: BatchTotal) {
        val result = batchDao.getBatchTotalQuery(query)
        batchTotal.count = result.count
        // For example, a total of 1000 with 150 in tips is stored as 1150.
        batchTotal.total = result.total + result.totalTip
    }

    private suspend fun setBatchStatus(batchStatus: BatchStatus): Boolean {
        val batch = getBatchInfo()
        // A batch number of zero is refused, so lock and close never change the status before a
        // number has been assigned.
        return if (batch.currentBatchNum == 0) {
            false
        } else {
            batch.batchStatus = batchStatus
            batchDao.updateBatch(batch) != 0
        }
    }
}
