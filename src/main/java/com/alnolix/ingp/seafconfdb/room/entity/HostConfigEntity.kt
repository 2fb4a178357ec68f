/*
 * Maps one host configuration to a row of the host_config table for Room, and implements
 * HostConfigRecord so the row can be passed to code that expects that record type. Most column
 * names come from the companion constants, so the annotations and other code share the same
 * strings.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.HostConfigRecord

/**
 * With autoGenerate, an entity inserted with id 0 gets its key from Room. Index and merchantId are
 * stored under their own names or as merchant_id.
 */
@Entity(tableName = HostConfigEntity.TABLE_NAME)
data class HostConfigEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
    @ColumnInfo(name = HostConfigEntity.TAG_LABEL) override var label: String? = null,
    @ColumnInfo(name = HostConfigEntity.TAG_HOST_PROTOCOL) override var hostProtocol: HostConfigRecord.HostProtocol? = null,
    @ColumnInfo(name = HostConfigEntity.TAG_ACQ_INSTITUTION_ID) override var acqAcquiringInstitutionIDCode: String? = null,
    @ColumnInfo(name = HostConfigEntity.TAG_ACQ_TERMINAL_ID) override var acqTerminalId: String? = null,
    @ColumnInfo(name = HostConfigEntity.TAG_ACQ_MERCHANT_ID) override var acqMerchantId: String? = null,
    @ColumnInfo(name = HostConfigEntity.TAG_PIN_KEY_INDEX) override var pinKeyIndex: Long? = null,
    @ColumnInfo(name = HostConfigEntity.TAG_SPEC_HOST_INDEX) override var specHostIndex: Long? = null
): HostConfigRecord{
    /**
     * These must be const vals, because annotation arguments have to be compile-time constants.
     */
    companion object{
        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
        const val TAG_LABEL = "label"
        const val TAG_HOST_PROTOCOL = "host_protocol"
        const val TAG_ACQ_INSTITUTION_ID = "acq_institution_id"
        const val TAG_ACQ_TERMINAL_ID = "acq_terminal_id"
        const val TAG_ACQ_MERCHANT_ID = "acq_merchant_id"
        const val TAG_PIN_KEY_INDEX = "pin_key_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
        const val TAG_SPEC_HOST_INDEX = "spec_host_index"
        /**
         * Changing this renames the table, and any queries that use the old name would no longer
         * match it.
         */
        const val TABLE_NAME = "host_config"
    }
}
