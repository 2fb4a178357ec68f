/*
 * Reads and writes selected_merchant_config with no filter, and the read maps to a single nullable
 * entity rather than a list.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity

@Dao
internal interface SelectedMerchantConfigDao {
    @Insert
    fun insertSelectedMerchantConfig(configEntity: SelectedMerchantConfigEntity)

    /**
     * Returns null when the table is empty, and if the table holds several rows Room maps only the
     * first.
     */
    @Query("SELECT * FROM selected_merchant_config")
    fun getSelectedMerchantConfig(): SelectedMerchantConfigEntity?

    @Query("SELECT * FROM selected_merchant_config")
    fun getSelectedMerchantConfigCursor(): Cursor

    @Query("DELETE FROM selected_merchant_config")
    fun deleteSelectedMerchantConfig()
}
