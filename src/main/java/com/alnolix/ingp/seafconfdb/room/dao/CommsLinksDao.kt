/*
 * Declares Room access to the comms_links table. No query filters its rows, so reads return all of
 * them and the delete clears the table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity

@Dao
internal interface CommsLinksDao {
    @Insert
    fun insertCommsLinks(configEntity: CommsLinksEntity)

    /**
     * An empty table yields an empty list rather than null.
     */
    @Query("SELECT * FROM comms_links")
    fun getCommsLinks(): List<CommsLinksEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM comms_links")
    fun getCommsLinksCursor(): Cursor

    @Query("DELETE FROM comms_links")
    fun deleteCommsLinks()
}
