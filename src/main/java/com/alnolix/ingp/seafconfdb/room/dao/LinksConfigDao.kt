/*
 * Treats links_config as one global set with no merchant filter: reads return the whole table and
 * delete clears it.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity

@Dao
internal interface LinksConfigDao {
    @Insert
    fun insertLinksConfig(configEntity: LinksConfigEntity)

    /**
     * An empty table gives an empty list, not null.
     */
    @Query("SELECT * FROM links_config")
    fun getLinksConfig(): List<LinksConfigEntity>

    @Query("SELECT * FROM links_config")
    fun getLinksConfigCursor(): Cursor

    @Query("DELETE FROM links_config")
    fun deleteLinksConfig()
}
