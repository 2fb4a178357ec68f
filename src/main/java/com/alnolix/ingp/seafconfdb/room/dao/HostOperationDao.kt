/*
 * Declares Room access to the host_operation table as one whole set. No query filters its rows, so
 * reads return all of them and the delete empties the table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.HostOperationEntity

@Dao
internal interface HostOperationDao {
    @Insert
    fun insertHostOperation(configEntity: HostOperationEntity)

    @Query("SELECT * FROM host_operation")
    fun getHostOperation(): List<HostOperationEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM host_operation")
    fun getHostOperationCursor(): Cursor

    /**
     * With no WHERE clause, every host_operation row is removed in one call.
     */
    @Query("DELETE FROM host_operation")
    fun deleteHostOperation()
}
