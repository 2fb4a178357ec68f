package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.LogoRecord

/**
 * Entity class for logo.
 *
 * @property id The primary key.
 * @property appLogo The app logo.
 */
@Entity(tableName = LogoEntity.TABLE_NAME)
data class LogoEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    @ColumnInfo(name = LogoEntity.TAG_APP_LOGO)
    override var appLogo: String? = null,
) : LogoRecord {
    /** Namespace for [LogoEntity]. */
    companion object {
        /** The table name. */
        const val TABLE_NAME = "_logo"

        /** The column name for [appLogo]. */
        const val TAG_APP_LOGO = "app_logo"
    }
}
