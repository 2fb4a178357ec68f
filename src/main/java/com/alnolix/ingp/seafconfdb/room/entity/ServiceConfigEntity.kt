/*
 * Persists ServiceConfigRecord as a Room row that pairs a numeric index with an optional service
 * name, keyed by a generated id.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.ServiceConfigRecord

/**
 * The index property has no ColumnInfo, so Room names its column after the property rather than
 * after a companion constant.
 */
@Entity(tableName = ServiceConfigEntity.TABLE_NAME)
data class ServiceConfigEntity (

  @PrimaryKey(autoGenerate = true)
  var id: Long = 0,
  override var index: Long = 0,
  @ColumnInfo(name = TAG_SERVICE_NAME)
  override var serviceName: String? = null
) : ServiceConfigRecord {
  companion object {
    const val TABLE_NAME = "service_config"
    const val TAG_TXN_INDEX = "txn_index"
    const val TAG_SERVICE_NAME = "service_name"

    const val TAG_REF_TRANSACTIONCONFIG = "RefTransactionConfig"
  }
}
