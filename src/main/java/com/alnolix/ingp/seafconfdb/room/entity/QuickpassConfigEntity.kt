/*
 * Maps one Quickpass configuration to a row of the Room table quickpass_config, implementing
 * QuickpassConfigRecord so the record's properties become columns. Column names come from the
 * companion constants, and every configuration value besides id, index and merchantId is nullable
 * with a null default.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.QuickpassConfigRecord

/**
 * Because id defaults to 0 with autoGenerate, Room assigns a new key on insert; index has no
 * ColumnInfo, so its column is named after the property.
 */
@Entity(tableName = QuickpassConfigEntity.TABLE_NAME)
data class QuickpassConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,
    @ColumnInfo(name = TAG_AID_INDEX)
    override var aidIndex: Long? = null,
    @ColumnInfo(name = TAG_KERNEL_TO_USE)
    override var kernelToUse: String? = null,
    @ColumnInfo(name = TAG_AID_OPTIONS)
    override var aidOptions: String? = null,
    @ColumnInfo(name = TAG_TERMINAL_TRANSACTION_QUALIFIERS)
    override var terminalTransactionQualifiers: String? = null,
    @ColumnInfo(name = TAG_AID_PROPRIETARY_IDENTIFIER)
    override var aidProprietaryIdentifier: String? = null,
    @ColumnInfo(name = TAG_EMV_TERMINAL_CAPABILITIES)
    override var emvTerminalCapabilities: String? = null
) : QuickpassConfigRecord {

    /**
     * The names are const so annotations can use them as column names.
     */
    companion object {
        const val TABLE_NAME = "quickpass_config"
        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
        const val TAG_CURRENCY_INDEX = "currency_index"
        const val TAG_AID_INDEX = "aid_index"
        const val TAG_KERNEL_TO_USE = "kernel_to_use"
        const val TAG_AID_OPTIONS = "aid_options"
        const val TAG_TERMINAL_TRANSACTION_QUALIFIERS = "terminal_transaction_qualifiers"
        const val TAG_AID_PROPRIETARY_IDENTIFIER = "aid_proprietary_identifier"
        const val TAG_EMV_TERMINAL_CAPABILITIES = "emv_terminal_capabilities"
    }
}
