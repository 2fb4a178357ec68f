/*
 * Maps SelectedMerchantConfigRecord onto a Room table holding one nullable merchant id per row,
 * keyed by a generated id.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.SelectedMerchantConfigRecord

/**
 * Leaving id at its default 0 lets Room assign a fresh row id on insert.
 */
@Entity(tableName = SelectedMerchantConfigEntity.TABLE_NAME)
data class SelectedMerchantConfigEntity (

  @PrimaryKey(autoGenerate = true)
  var id: Long = 0,
  @ColumnInfo(name = TAG_MERCHANT_ID)
  override var merchantId: Long? = null

): SelectedMerchantConfigRecord {
  companion object {
    const val TABLE_NAME = "selected_merchant_config"
    const val TAG_MERCHANT_ID = "merchant_id"
  }
}
