/*
 * Room entity mapping each row of the jspeedy_currency table to a merchant id plus two nullable
 * indexes, and exposing those indexes through JspeedyCurrencyRecord.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.JspeedyCurrencyRecord

/**
 * With an id of 0, Room generates the key on insert; merchant_id is stored but is not part of the
 * record interface.
 */
@Entity(tableName = JspeedyCurrencyEntity.TABLE_NAME)
data class JspeedyCurrencyEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = JspeedyCurrencyEntity.TAG_JSPEEDY_INDEX)
    override var jspeedyIndex: Long? = null,

    @ColumnInfo(name = JspeedyCurrencyEntity.TAG_CURRENCY_INDEX)
    override var currencyIndex: Long? = null

) : JspeedyCurrencyRecord
{
    companion object {

        const val TABLE_NAME = "jspeedy_currency"

        const val TAG_JSPEEDY_INDEX = "jspeedy_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
