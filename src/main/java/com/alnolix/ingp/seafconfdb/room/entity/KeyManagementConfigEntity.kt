/*
 * Room entity for one key_management_config row, holding a merchant id, an index and nullable tmk
 * and tmk_kcv strings, read through KeyManagementConfigRecord.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.KeyManagementConfigRecord

/**
 * 密钥管理配置表
 */
@Entity(tableName = KeyManagementConfigEntity.TABLE_NAME)
data class KeyManagementConfigEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    override var index: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = KeyManagementConfigEntity.TAG_TMK)
    override var tmk: String? = null,

    @ColumnInfo(name = KeyManagementConfigEntity.TAG_TMK_KCV)
    override var tmkKcv: String? = null

) : KeyManagementConfigRecord {

    /**
     * Index has no ColumnInfo, so Room names its column after the property; an id of 0 lets Room
     * generate the key on insert.
     */
    companion object {

        const val TABLE_NAME = "key_management_config"

        const val TAG_TMK = "tmk"
        const val TAG_TMK_KCV = "tmk_kcv"

    }
}
