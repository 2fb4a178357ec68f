package com.alnolix.ingp.hostp.termapp.batch.api

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchTotalsForHost
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583

/**
 * hostIndex is mutable, so one instance can be pointed at another host between calls. The
 * per-batch calls act on whichever host is set at that moment, so set it before calling them.
 */
interface BatchManagement {

    /**
     * Set (or get) the host that is currently performing a batch operation.
     */
    var hostIndex: Int

    /**
     * Get current batch info.
     */
    suspend fun getBatchInfo(): BatchEntity

    /**
     * Clear the batch.
     */
    suspend fun clearBatch()

    /**
     * Return true if the batch is closed, false otherwise.
     */
    suspend fun isBatchClosed(): Boolean

    /**
     * Return true if the batch is opened, false otherwise.
     */
    suspend fun isBatchOpen(): Boolean

    /**
     * Return true if the batch is locked, false otherwise.
     */
    suspend fun isBatchLocked(): Boolean

    /**
     * Return the status of the batch.
     */
    suspend fun getBatchStatus(): BatchStatus

    /**
     * Open the batch.
     */
    suspend fun openBatch(): Boolean

    /**
     * Close the current batch.
     */
    suspend fun closeBatch(): Boolean

    /**
     * Sets this host's batch number. getCurrentBatchNumber reads it back.
     */
    suspend fun updateBatchNum(value: Int)

    suspend fun getCurrentBatchNumber(): Int

    /**
     * Lock the current batch.
     */
    suspend fun lockBatch(): Boolean

    /**
     * Return true if there are any pending transactions with the given status in the batch, false otherwise.
     */
    suspend fun isPendingTransactionExist(txStatus: TransactionStatus): Boolean

    suspend fun isAnyBatchOpen(): Boolean

    /**
     * Return true if any batch is locked.
     */
    suspend fun isAnyBatchLocked(): Boolean

    /**
     * Return the transactions with the given status.
     */
    suspend fun getTransactionByTxStatus(txStatus: TransactionStatus): List<Transaction>

    suspend fun getBatchTotalsForHost(hostConfig: HostConfigIso8583) : BatchTotalsForHost

    /**
     * Return true if settlement is needed.
     */
    suspend fun isSettlementNeeded(): Boolean

    /**
     * Get transactions needed to be uploaded to host.
     */
    suspend fun getBatchUploadTransactions(): List<Transaction>

    suspend fun getPendingTcUpload(): List<Transaction>

    suspend fun getTipsAdjustmentTransaction(): List<Transaction>

    /**
     * Returns the resulting BatchStatus rather than a Boolean, unlike openBatch, so callers get
     * the batch state after the call.
     */
    suspend fun checkAndOpenBatch(): BatchStatus

}
