/*
 * Treats the operation table as a whole: insert one row, read all rows as a list or as a cursor,
 * or delete them all.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.OperationEntity

@Dao
internal interface OperationDao {
    @Insert
    fun insertOperation(configEntity: OperationEntity)

    @Query("SELECT * FROM operation")
    fun getOperation(): List<OperationEntity>

    @Query("SELECT * FROM operation")
    fun getOperationCursor(): Cursor

    @Query("DELETE FROM operation")
    fun deleteOperation()
}
