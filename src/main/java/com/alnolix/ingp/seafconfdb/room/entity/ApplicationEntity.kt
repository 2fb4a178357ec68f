/*
 * Maps rows of the application Room table to ApplicationEntity, which also implements
 * ApplicationRecord so callers can use it through that interface. Room generates id on insert when
 * it is left at 0, and index has no ColumnInfo, so it is stored under its property name.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.ApplicationRecord

/**
 * Data class and Entity for application table
 */
@Entity(tableName = ApplicationEntity.TABLE_NAME)
data class ApplicationEntity(
        /**
         * id in SQL table
         * [value] : long
         */
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0L,

        override var index : Long = 0L,

        @ColumnInfo(name = TAG_APP_NAME)
        override var appName: String? = null,

        @ColumnInfo(name = TAG_APP_PACKAGE)
        override var appPackage: String? = null
): ApplicationRecord {
    companion object {
        const val TABLE_NAME = "application"
        /**
         * Keeping column names as constants lets the annotations above and any query text share
         * one spelling.
         */
        const val TAG_APP_NAME = "app_name"
        const val TAG_APP_PACKAGE = "app_package"
    }
}
