package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.AmexContactlessConfigRecord

/**
 * データベーステーブル [amex_contactless_config] と対応するEntityクラス
 */
@Entity(tableName = AmexContactlessConfigEntity.TABLE_NAME)
data class AmexContactlessConfigEntity(
    // Primary Key
    @PrimaryKey(autoGenerate = true) var id : Long = 0,
    // Other Columns
    override var index: Long = 0,
    @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
    @ColumnInfo(name = "aid_index") override var aidIndex : Long? = null,
    @ColumnInfo(name = "ep_aid_options") override var epAidOptions : String? = null,
    @ColumnInfo(name = "terminal_transaction_qualifier") override var terminalTransactionQualifier : String? = null,
    @ColumnInfo(name = "reader_config_parameters") override var readerConfigParameters : String? = null,
    @ColumnInfo(name = "emv_terminal_capabilities") override var emvTerminalCapabilities : String? = null,
    @ColumnInfo(name = "cless_reader_capabilites") override var clessReaderCapabilites : String? = null,
    @ColumnInfo(name = "enhanced_cless_reader_capabilites") override var enhancedClessReaderCapabilites : String? = null,
    @ColumnInfo(name = "unpredictable_number_range") override var unpredictableNumberRange : String? = null,
    @ColumnInfo(name = "emv_add_terminal_capabilities") override var emvAddTerminalCapabilities : String? = null,
    @ColumnInfo(name = "emv_app_version") override var emvAppVersion : String? = null,
    @ColumnInfo(name = "emv_tac_default") override var emvTacDefault : String? = null,
    @ColumnInfo(name = "emv_tac_denial") override var emvTacDenial : String? = null,
    @ColumnInfo(name = "emv_tac_online") override var emvTacOnline : String? = null,
    @ColumnInfo(name = "issscript_use_on_waitcard") override var issscriptUseOnWaitcard : String? = null
) : AmexContactlessConfigRecord {
    // The values are const so that an annotation such as @Entity can read TABLE_NAME at compile
    // time.
    companion object {
        // Table Name
        const val TABLE_NAME = "amex_contactless_config"

        // Column Names
        internal const val TAG_CURRENCY_INDEX = "currency_index"
        internal const val TAG_AID_INDEX = "aid_index"
        internal const val TAG_EP_AID_OPTIONS = "ep_aid_options"
        internal const val TAG_TERMINAL_TRANSACTION_QUALIFIER = "terminal_transaction_qualifier"
        internal const val TAG_READER_CONFIG_PARAMETERS = "reader_config_parameters"
        internal const val TAG_EMV_TERMINAL_CAPABILITIES = "emv_terminal_capabilities"
        internal const val TAG_CLESS_READER_CAPABILITES = "cless_reader_capabilites"
        internal const val TAG_ENHANCED_CLESS_READER_CAPABILITES = "enhanced_cless_reader_capabilites"
        internal const val TAG_UNPREDICTABLE_NUMBER_RANGE = "unpredictable_number_range"
        internal const val TAG_EMV_ADD_TERMINAL_CAPABILITIES = "emv_add_terminal_capabilities"
        internal const val TAG_EMV_APP_VERSION = "emv_app_version"
        internal const val TAG_EMV_TAC_DEFAULT = "emv_tac_default"
        internal const val TAG_EMV_TAC_DENIAL = "emv_tac_denial"
        internal const val TAG_EMV_TAC_ONLINE = "emv_tac_online"
        /**
         * This last constant follows the same rule: it must stay equal to the
         * issscript_use_on_waitcard column name.
         */
        internal const val TAG_ISSSCRIPT_USE_ON_WAITCARD = "issscript_use_on_waitcard"

        // Reference Table Names
        internal const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
    }
}
