/*
 * Reads and writes transaction_config with no merchant filter, so reads return every row and
 * delete empties the table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity

@Dao
internal interface TransactionConfigDao {
    @Insert
    fun insertTransactionConfig(configEntity: TransactionConfigEntity)

    @Query("SELECT * FROM transaction_config")
    fun getTransactionConfig(): List<TransactionConfigEntity>

    /**
     * Runs the same SQL as getTransactionConfig, and the caller must close the cursor.
     */
    @Query("SELECT * FROM transaction_config")
    fun getTransactionConfigCursor(): Cursor

    @Query("DELETE FROM transaction_config")
    fun deleteTransactionConfig()
}
