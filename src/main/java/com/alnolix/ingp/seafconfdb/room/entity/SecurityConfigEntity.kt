package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.SecurityConfigRecord

/**Security configuration: KEK, TMK and MAC key locations for a merchant */
@Entity(tableName = SecurityConfigEntity.TABLE_NAME)
data class SecurityConfigEntity( //TODO: Use Unsigned
  @PrimaryKey(autoGenerate = true) var id: Long = 0, //TODO: Set Unique
  override var index: Long = 0, //TODO: Set Unique
  @ColumnInfo(name = "merchant_id") var merchantId: Long = 0, //TODO: Use index

  @ColumnInfo(name = SecurityConfigEntity.TAG_KEK_LOCATION) override var kekLocation: String? = null, //TODO: Use maxLength=256
  @ColumnInfo(name = SecurityConfigEntity.TAG_TMK_LOCATION) override var tmkLocation: String? = null, //TODO: Use maxLength=256
  @ColumnInfo(name = SecurityConfigEntity.TAG_MAC_LOCATION) override var macLocation: String? = null //TODO: Use maxLength=256

): SecurityConfigRecord
{
  companion object {
    const val TABLE_NAME = "security_config"

    const val TAG_KEK_LOCATION = "kek_location"
    const val TAG_TMK_LOCATION = "tmk_location"
    const val TAG_MAC_LOCATION = "mac_location"
  }
}
