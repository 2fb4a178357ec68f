package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.QuickpassCurrencyRecord

/**Links a QuickPass entry to a currency entry for a merchant */
@Entity(tableName = QuickpassCurrencyEntity.TABLE_NAME)
data class QuickpassCurrencyEntity( //TODO: Use Unsigned
  @PrimaryKey(autoGenerate = true) var id: Long = 0, //TODO: Set Unique
  @ColumnInfo(name = "merchant_id") var merchantId: Long = 0, //TODO: Use index

  @ColumnInfo(name = QuickpassCurrencyEntity.TAG_QUICKPASS_INDEX) override var quickpassIndex: Long? = null, //TODO: Add foreign key
  @ColumnInfo(name = QuickpassCurrencyEntity.TAG_CURRENCY_INDEX) override var currencyIndex: Long? = null //TODO: Add foreign key

): QuickpassCurrencyRecord
{
  companion object {
    /**
     * Annotation arguments must be compile-time constants, so the entity annotation can read these
     * names only because they are const val.
     */
    const val TABLE_NAME = "quickpass_currency"

    /**
     * Changing either column name changes the schema, so existing databases need a Room migration.
     */
    const val TAG_QUICKPASS_INDEX = "quickpass_index"
    const val TAG_CURRENCY_INDEX = "currency_index"
  }
}
