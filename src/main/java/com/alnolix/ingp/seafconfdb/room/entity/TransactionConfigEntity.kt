/*
 * Stores TransactionConfigRecord values as rows of the transaction_config Room table, with id
 * generated on insert when it is 0. txnType is nullable and sits in the txn_type column, so a row
 * may carry no transaction type.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord

@Entity(tableName = TransactionConfigEntity.TABLE_NAME)
data class TransactionConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = TAG_TXN_TYPE)
    override var txnType: TransactionConfigRecord.TransactionType? = null
) : TransactionConfigRecord {

    companion object {
        internal const val TABLE_NAME = "transaction_config"
        internal const val TAG_TXN_TYPE = "txn_type"
    }
}
