/*
 * Maps one EMV global configuration row to a Room table and exposes it through the
 * EmvGlobalConfigRecord interface. Room generates id on insert when it is left at 0, and the four
 * nullable EMV string fields are stored under the column names held in the companion constants.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.EmvGlobalConfigRecord

/**
 * Entity to get emv global configuration
 */
@Entity(tableName = EmvGlobalConfigEntity.TABLE_NAME)
data class EmvGlobalConfigEntity(
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0,

        override var index: Long = 0,

        @ColumnInfo(name = "merchant_id")
        var merchantId: Long = 0,

        @ColumnInfo(name = TAG_EMV_ALLOW_BLOCKED_AID)
        override var emvAllowBlockedAid: String? = null,

        @ColumnInfo(name = TAG_EMV_ADD_TERMINAL_CAPABILITIES)
        override var emvAddTerminalCapabilities: String? = null,

        @ColumnInfo(name = TAG_EMV_TERMINAL_COUNTRY_CODE)
        override var emvTerminalCountryCode: String? = null,

        @ColumnInfo(name = TAG_EMV_TERMINAL_TYPE)
        override var emvTerminalType: String? = null
) : EmvGlobalConfigRecord {
    /**
     * Compile-time constants let queries and annotations share the exact table and column names.
     */
    companion object {
        const val TABLE_NAME = "emv_global_config"

        /**
         * Changing any of these column names changes the stored schema.
         */
        const val TAG_EMV_ALLOW_BLOCKED_AID = "emv_allow_blocked_aid"

        const val TAG_EMV_ADD_TERMINAL_CAPABILITIES = "emv_add_terminal_capabilities"

        const val TAG_EMV_TERMINAL_COUNTRY_CODE = "emv_terminal_country_code"

        const val TAG_EMV_TERMINAL_TYPE = "emv_terminal_type"
    }
}
