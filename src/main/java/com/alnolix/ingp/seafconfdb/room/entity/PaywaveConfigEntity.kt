/*
 * Maps one pay-wave configuration row to a Room table and implements PaywaveConfigRecord, so the
 * record's index and nullable settings are stored in columns named by the companion constants. The
 * generated id and the merchant_id column belong only to the table, not to that record view.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.PaywaveConfigRecord

/**
 * Because id auto-generates, leaving it at 0 lets Room assign a new key on insert.
 */
@Entity(tableName = PaywaveConfigEntity.TABLE_NAME)
data class PaywaveConfigEntity(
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
    @ColumnInfo(name = TAG_TERM_SUPPORTED_FDDA_VERSIONS)
    override var termSupportedFddaVersions: String? = null

) : PaywaveConfigRecord {
    /**
     * These are const so the Room annotations above can use them as column names.
     */
    companion object {
        const val TABLE_NAME = "paywave_config"
        const val TAG_AID_INDEX = "aid_index"
        const val TAG_KERNEL_TO_USE = "kernel_to_use"
        const val TAG_AID_OPTIONS = "aid_options"
        const val TAG_TERMINAL_TRANSACTION_QUALIFIERS = "terminal_transaction_qualifiers"
        const val TAG_AID_PROPRIETARY_IDENTIFIER = "aid_proprietary_identifier"
        const val TAG_TERM_SUPPORTED_FDDA_VERSIONS = "term_supported_fdda_versions"
        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
