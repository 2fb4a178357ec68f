/*
 * Maps one row of the pin_key_config Room table, which holds a label and a pin key location for
 * each merchant, and exposes index, label and location through PinKeyConfigRecord.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.PinKeyConfigRecord

@Entity(tableName = PinKeyConfigEntity.TABLE_NAME)
data class PinKeyConfigEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,

    override var index: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0L,

    @ColumnInfo(name = TAG_LABEL)
    override var label: String? = null,

    @ColumnInfo(name = TAG_PIN_KEY_LOCATION)
    override var pinKeyLocation: String? = null

): PinKeyConfigRecord
{
    // The index column has no constant here; without @ColumnInfo, Room names that column after the
    // property.
    companion object
    {
        const val TAG_LABEL                             = "label"
        const val TAG_PIN_KEY_LOCATION                  = "pin_key_location"

        const val TABLE_NAME                            = "pin_key_config"
    }
}
