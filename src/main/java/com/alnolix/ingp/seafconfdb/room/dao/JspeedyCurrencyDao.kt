/*
 * Reads and writes jspeedy_currency rows for one merchant_id at a time, and the list read, cursor
 * read and delete all use that filter.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity

@Dao
internal interface JspeedyCurrencyDao {
    /**
     * Uses Room's default abort strategy, so a row that clashes with an existing key makes the
     * insert throw instead of replacing it.
     */
    @Insert
    fun insertJspeedyCurrency(configEntity: JspeedyCurrencyEntity)

    @Query("SELECT * FROM jspeedy_currency WHERE merchant_id = :merchantId")
    fun getJspeedyCurrency(merchantId: Long): List<JspeedyCurrencyEntity>

    @Query("SELECT * FROM jspeedy_currency WHERE merchant_id = :merchantId")
    fun getJspeedyCurrencyCursor(merchantId: Long): Cursor

    @Query("DELETE FROM jspeedy_currency WHERE merchant_id = :merchantId")
    fun deleteJspeedyCurrency(merchantId: Long)
}
