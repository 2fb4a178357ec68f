/*
 * Declares Room access to the comms_config table, which is read and cleared as a whole with no
 * merchant_id filter.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity

@Dao
internal interface CommsConfigDao {
    @Insert
    fun insertCommsConfig(configEntity: CommsConfigEntity)

    @Query("SELECT * FROM comms_config")
    fun getCommsConfig(): List<CommsConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM comms_config")
    fun getCommsConfigCursor(): Cursor

    /**
     * With no WHERE clause this empties the table, whatever rows it holds.
     */
    @Query("DELETE FROM comms_config")
    fun deleteCommsConfig()
}
