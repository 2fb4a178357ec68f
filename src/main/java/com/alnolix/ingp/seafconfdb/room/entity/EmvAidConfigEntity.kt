package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.EmvAidConfigRecord

/**
 * Db entity class of EMV AID configuration.
 *
 * @property id - Primary key that auto-generates an ID for its rows
 * @property merchantId - MerchantId the configuration belongs to
 */
@Entity(
    tableName = EmvAidConfigEntity.TABLE_NAME,
)
/**
 * As a data class, equals, hashCode and copy compare every constructor property, id included. An
 * id of 0 marks the row as not yet saved, so Room assigns a new key on insert. Index has no
 * ColumnInfo, so its column takes the property name.
 */
data class EmvAidConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,
    @ColumnInfo(name = TAG_AID_INDEX)
    override var aidIndex: Long? = null,
    @ColumnInfo(name = TAG_EMV_OPTION_PARTIAL_AID_SELECTION)
    override var emvOptionPartialAidSelection: String? = null,
    @ColumnInfo(name = TAG_EMV_APP_VERSION)
    override var emvAppVersion: String? = null,
    @ColumnInfo(name = TAG_EMV_TERMINAL_CAPABILITIES)
    override var emvTerminalCapabilities: String? = null,
    @ColumnInfo(name = TAG_EMV_THRESHOLD_VALUE)
    override var emvThresholdValue: String? = null,
    @ColumnInfo(name = TAG_EMV_TARGET_PERCENTAGE)
    override var emvTargetPercentage: Long? = null,
    @ColumnInfo(name = TAG_EMV_MAX_TARGET_PERCENTAGE)
    override var emvMaxTargetPercentage: Long? = null,
    @ColumnInfo(name = TAG_EMV_TAC_DENIAL)
    override var emvTacDenial: String? = null,
    @ColumnInfo(name = TAG_EMV_TAC_ONLINE)
    override var emvTacOnline: String? = null,
    @ColumnInfo(name = TAG_EMV_TAC_DEFAULT)
    override var emvTacDefault: String? = null,
    @ColumnInfo(name = TAG_EMV_DEFAULT_DDOL)
    override var emvDefaultDdol: String? = null,
    @ColumnInfo(name = TAG_EMV_DEFAULT_TDOL)
    override var emvDefaultTdol: String? = null,
) : EmvAidConfigRecord {

    /**
     * These are compile-time constants so the ColumnInfo annotations above can use them; changing
     * a value renames the stored column and needs a schema migration.
     */
    companion object {
        const val TABLE_NAME = "emv_aid_config"

        // Tag Names
        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
        const val TAG_AID_INDEX = "aid_index"
        const val TAG_CURRENCY_INDEX = "currency_index"

        const val TAG_EMV_OPTION_PARTIAL_AID_SELECTION = "emv_option_partial_aid_selection"
        const val TAG_EMV_APP_VERSION = "emv_app_version"
        const val TAG_EMV_TERMINAL_CAPABILITIES = "emv_terminal_capabilities"
        const val TAG_EMV_THRESHOLD_VALUE = "emv_threshold_value"
        const val TAG_EMV_TARGET_PERCENTAGE = "emv_target_percentage"
        const val TAG_EMV_MAX_TARGET_PERCENTAGE = "emv_max_target_percentage"
        const val TAG_EMV_TAC_DENIAL = "emv_tac_denial"
        const val TAG_EMV_TAC_ONLINE = "emv_tac_online"
        const val TAG_EMV_TAC_DEFAULT = "emv_tac_default"
        const val TAG_EMV_DEFAULT_DDOL = "emv_default_ddol"
        const val TAG_EMV_DEFAULT_TDOL = "emv_default_tdol"
    }
}
