/*
 * Room data-access interface for two tables. The Batch table holds one row per batch, tied to a
 * host index, and the Transaction table is queried mostly by host_index with results sorted by id.
 * Every method is suspend, so callers run it from a coroutine. Fixed queries cover lookups by key
 * fields. The @RawQuery methods take caller-built SQL for totals, counts, deletes and min/max
 * values, and Room maps each result onto the declared return type. Settlement uses
 * countTransactionNeedSettlement and getAllHostNeedSettlement, and clearBatchStatement keeps rows
 * of one type in place.
 */
package com.alnolix.ingp.hostp.termapp.batch.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity.Companion.BATCH_TABLE
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity.Companion.COLUMN_HOST_INDEX
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchTotal
import com.alnolix.ingp.hostp.termapp.batch.entity.TransactionEntity
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

@Dao
interface BatchDao {

    /**
     * Returns a list, so a host can have several batch rows; an unknown host gives an empty list.
     */
    @Query("SELECT * FROM $BATCH_TABLE WHERE $COLUMN_HOST_INDEX=:hostIndex")
    suspend fun getBatchByHostIndex(hostIndex: Int): List<BatchEntity>

    @Insert
    suspend fun insertBatch(batchEntity: BatchEntity): Long

    /**
     * Matches on the primary key and returns how many rows changed, which is 0 when the entity is
     * not stored.
     */
    @Update
    suspend fun updateBatch(batchEntity: BatchEntity): Int

    @Delete
    suspend fun deleteBatch(batchEntity: BatchEntity): Int

    @Query("SELECT * FROM $BATCH_TABLE")
    suspend fun getAllBatches(): List<BatchEntity>

    @Query("DELETE FROM $BATCH_TABLE")
    suspend fun deleteAllBatch()

    /**
     * Single-key lookups still return lists, so a miss gives an empty list rather than null.
     */
    @Query("SELECT * FROM `Transaction` WHERE id=:id")
    suspend fun getTransactionById(id: Long): List<TransactionEntity>

    @Query("SELECT * FROM `Transaction` WHERE pan=:pan")
    suspend fun getTransactionByPan(pan: String): List<TransactionEntity>

    @Query("SELECT * FROM `Transaction` WHERE uid=:uid")
    suspend fun getTransactionByUId(uid: String): List<TransactionEntity>

    @Query(
        "SELECT * FROM `Transaction` WHERE host_index=:hostIndex AND tc_upload_status=:status "
                + "ORDER BY id"
    )
    suspend fun getTransactionByTcUploadStatus(hostIndex: Int, status: Int): List<TransactionEntity>

    @Query("SELECT * FROM `Transaction` WHERE host_index=:hostIndex ORDER BY id")
    suspend fun getTransactionByHostIndex(hostIndex: Int): List<TransactionEntity>

    /**
     * With REPLACE, an insert that collides on a key deletes the old row and stores this one, so
     * it also serves as an overwrite; it returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransaction(transactionEntity: TransactionEntity): Long

    @Delete
    suspend fun deleteTransaction(transactionEntity: TransactionEntity): Int

    // By default pre-authorisations are kept in the batch
    @Query("DELETE FROM `Transaction` WHERE host_index=:hostIndex AND tx_type != :transactionType")
    suspend fun clearBatchStatement(hostIndex: Int, transactionType: Int = TransactionType.PREAUTH.ordinal)

    @Update
    suspend fun updateTransaction(transactionEntity: TransactionEntity): Int

    /**
     * Counts every type and status for the host, including the rows that clearBatchStatement
     * leaves behind.
     */
    @Query("SELECT COUNT(*) FROM `Transaction` WHERE host_index=:hostIndex")
    suspend fun countTransactionByHostIndex(hostIndex: Int): Int

    /**
     * The caller's SQL must return one row whose columns Room can map onto BatchTotal's fields.
     */
    @RawQuery
    suspend fun getBatchTotalQuery(query: SupportSQLiteQuery): BatchTotal

    @Query("SELECT * FROM `Batch` WHERE batch_status=:batchStatus")
    suspend fun getBatchByStatus(batchStatus: BatchStatus): List<BatchEntity>

    @Query("DELETE FROM `Transaction`")
    suspend fun deleteAllTransactions()

    @RawQuery
    suspend fun deleteByQuery(query: SupportSQLiteQuery): Int

    /**
     * The query must yield one row whose first column is the count.
     */
    @RawQuery
    suspend fun countByQuery(query: SupportSQLiteQuery): Int

    @RawQuery
    suspend fun getTransactionByQuery(query: SupportSQLiteQuery): List<TransactionEntity>

    /**
     * Takes the highest authorization_stan across all hosts, not per host index.
     */
    @Query("SELECT MAX(authorization_stan) FROM `Transaction`")
    suspend fun getCurrentStan(): Long

    /**
     * Reads a single MAX or MIN value from the caller's query as a Long.
     */
    @RawQuery
    suspend fun selectMaxMinByQuery(query: SupportSQLiteQuery): Long

    /**
     * Room expands each list into one placeholder per element; an empty list matches no row, so
     * the count is 0.
     */
    @Query("SELECT COUNT(*) FROM `Transaction` WHERE host_index=:hostIndex AND tx_type IN (:transactionTypeList) AND tx_status IN (:transactionStatusList)")
    suspend fun countTransactionNeedSettlement(
        hostIndex: Int,
        transactionTypeList: List<Int>,
        transactionStatusList: List<Int>
    ): Int

    /**
     * Lists every host that has any transaction row, whatever its type or status, so a host
     * holding only kept pre-authorisations still appears.
     */
    @Query(
        "SELECT DISTINCT host_index FROM `Transaction`"
    )
    suspend fun getAllHostNeedSettlement(): List<Int>

    @Query(
        "SELECT DISTINCT currency_code FROM `Transaction` WHERE host_index=:hostIndex"
    )
    suspend fun getUniqueCurrencyCode(hostIndex: Int): List<Int>

    /**
     * Not filtered by host_index, so equal invoice numbers from different hosts all come back.
     */
    @Query(
        "SELECT * FROM `Transaction` WHERE invoiceNumber=:invoiceNum AND tx_status IN (:txStatusList) ORDER BY id"
    )
    suspend fun getTransactionByInvoice(invoiceNum: Int, txStatusList: List<Int>): List<TransactionEntity>

    /**
     * With the default false flags, only transactions that are neither voided nor marked as
     * completed pre-authorisations match.
     */
    @Query(
        "SELECT * FROM `Transaction` WHERE rrn=:rrnNumber and is_voided " +
                "=:isVoiced and is_pre_auth_completed =:isPreAuthCompleter and tx_status=:txStatus " +
                "and tx_type IN (:types) ORDER BY id"
    )
    suspend fun getTransactionByReferenceNumber(
        rrnNumber: String,
        txStatus: Int,
        types: List<Int>,
        isVoiced: Boolean = false,
        isPreAuthCompleter: Boolean = false
    ): List<TransactionEntity>

    /**
     * Works like the reference-number lookup, but matches on auth_id_response and a single
     * tx_type.
     */
    @Query(
        "SELECT * FROM `Transaction` WHERE auth_id_response =:approvalCode and is_voided " +
                "=:isVoiced and is_pre_auth_completed =:isPreAuthCompleter and tx_status =:txStatus and tx_type =:txType ORDER BY id"
    )
    suspend fun getTransactionByApprovalCode(
        approvalCode: String,
        txStatus: Int,
        txType: Int,
        isVoiced: Boolean = false,
        isPreAuthCompleter: Boolean = false
    ): List<TransactionEntity>

    /**
     * Matches base_amount across all hosts, statuses and types.
     */
    @Query("SELECT * FROM `Transaction` WHERE base_amount=:amount")
    suspend fun getTransactionByAmount(amount: Long): List<TransactionEntity>

    @Query("SELECT * FROM `Transaction` WHERE host_index=:hostIndex AND tx_status=:status ORDER BY id")
    suspend fun getTransactionByStatus(hostIndex: Int, status: Int): List<TransactionEntity>

    /**
     * Changes only is_voided for the given id; if no row matches, the table is unchanged, and a
     * voided row drops out of the default-flag lookups.
     */
    @Query("UPDATE `Transaction` SET is_voided=:voided WHERE id=:transactionId")
    suspend fun updateVoidedState(voided: Boolean, transactionId: Long)
}
