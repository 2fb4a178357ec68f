/*
 * Persists ServiceTransactionRecord as a Room link row that pairs a service index with a
 * transaction index, both nullable, under a generated id.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.ServiceTransactionRecord

/**
 * Only id is a key, so the same service and transaction pair can be stored more than once.
 */
@Entity(tableName = ServiceTransactionEntity.TABLE_NAME)
data class ServiceTransactionEntity (
  @PrimaryKey(autoGenerate = true)
  var id: Long = 0,
  @ColumnInfo(name = TAG_SERVICE_INDEX)
  override var serviceIndex: Long? = null,
  @ColumnInfo(name = TAG_TRANSACTION_INDEX)
  override var transactionIndex: Long? = null

  ): ServiceTransactionRecord {
  companion object {
    const val TABLE_NAME = "service_transaction"
    const val TAG_SERVICE_INDEX = "service_index"
    const val TAG_TRANSACTION_INDEX = "transaction_index"
  }
}
