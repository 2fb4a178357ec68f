/*
 * Declares Room access to the whole application table, with no merchant filter. It can insert one
 * row, read every row as a List or a Cursor, and delete all rows.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.ApplicationEntity

@Dao
internal interface ApplicationDao {
    @Insert
    fun insertApplication(configEntity: ApplicationEntity)

    @Query("SELECT * FROM application")
    fun getApplication(): List<ApplicationEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM application")
    fun getApplicationCursor(): Cursor

    /**
     * Empties the entire table in one statement, unlike the merchant-scoped deletes of the other
     * DAOs.
     */
    @Query("DELETE FROM application")
    fun deleteApplication()
}
