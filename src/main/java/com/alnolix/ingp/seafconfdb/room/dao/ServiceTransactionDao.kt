/*
 * Reads and writes service_transaction with no key filter, so reads cover every stored row and
 * delete empties the table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity

@Dao
internal interface ServiceTransactionDao {
    @Insert
    fun insertServiceTransaction(configEntity: ServiceTransactionEntity)

    @Query("SELECT * FROM service_transaction")
    fun getServiceTransaction(): List<ServiceTransactionEntity>

    /**
     * The caller owns this cursor and must close it.
     */
    @Query("SELECT * FROM service_transaction")
    fun getServiceTransactionCursor(): Cursor

    @Query("DELETE FROM service_transaction")
    fun deleteServiceTransaction()
}
