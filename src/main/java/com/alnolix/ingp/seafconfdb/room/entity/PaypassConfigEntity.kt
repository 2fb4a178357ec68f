package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.PaypassConfigRecord

/**
 * Leaving id at 0 lets Room assign a fresh key on insert. Most columns are nullable, so a row can
 * leave a setting unset. index and merchantId default to 0, and merchantCustomData defaults to an
 * empty string. Because this is a data class, equals and hashCode include id, so two rows with
 * identical settings but different keys are not equal.
 */
@Entity(tableName = "paypass_config")
data class PaypassConfigEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    override var index: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = "aid_index")
    override var aidIndex: Long? = null,

    @ColumnInfo(name = "kernel_to_use")
    override var kernelToUse: String? = null,


    @ColumnInfo(name = "aid_options")
    override var aidOptions: String? = null,

    @ColumnInfo(name = "aid_proprietary_identifier")
    override var aidProprietaryIdentifier: String? = null,

    @ColumnInfo(name = "emv_terminal_capabilities")
    override var emvTerminalCapabilities: String? = null,

    @ColumnInfo(name = "mchip_cvm_cap_required")
    override var mchipCvmCapRequired: String? = null,

    @ColumnInfo(name = "mchip_cvm_cap_not_required")
    override var mchipCvmCapNotRequired: String? = null,

    @ColumnInfo(name = "mstripe_cvm_cap_required")
    override var mstripeCvmCapRequired: String? = null,

    @ColumnInfo(name = "mstripe_cvm_cap_not_required")
    override var mstripeCvmCapNotRequired: String? = null,

    @ColumnInfo(name = "paypass_default_udol")
    override var paypassDefaultUdol: String? = null,

    @ColumnInfo(name = "emv_terminal_risk_mgr_data")
    override var emvTerminalRiskMgrData: String? = null,

    @ColumnInfo(name = "emv_tac_default")
    override var emvTacDefault: String? = null,

    @ColumnInfo(name = "emv_tac_denial")
    override var emvTacDenial: String? = null,

    @ColumnInfo(name = "emv_tac_online")
    override var emvTacOnline: String? = null,

    @ColumnInfo(name = "transaction_category_code")
    override var transactionCategoryCode: String? = null,

    @ColumnInfo(name = "emv_default_tdol")
    override var emvDefaultTdol: String? = null,

    @ColumnInfo(name = "kernel_terminal_supported_languages")
    override var kernelTerminalSupportedLanguages: String? = null,

    @ColumnInfo(name = "emv_transaction_type")
    override var emvTransactionType: String? = null,

    @ColumnInfo(name = "kernel_configuration")
    override var kernelConfiguration: String? = null,

    @ColumnInfo(name = "security_capability")
    override var securityCapability: String? = null,

    @ColumnInfo(name = "supported_capk_index_list")
    override var supportedCapkIndexList: String? = null,


    @ColumnInfo(name = "emv_app_version_term")
    override var emvAppVersionTerm: String? = null,

    @ColumnInfo(name = "card_data_input_capability")
    override var cardDataInputCapability: String? = null,

    @ColumnInfo(name = "mstripe_app_version_term")
    override var mstripeAppVersionTerm: String? = null,

    @ColumnInfo(name = "merchant_custom_data")
    override var merchantCustomData: String = "",


) : PaypassConfigRecord {
        // Each TAG_ constant except TAG_REF_CURRENCYCONFIG and TAG_CURRENCY_INDEX holds exactly
        // the @ColumnInfo name of one property above, so renaming a column means changing both
        // places together; merchant_id has no matching tag.
        companion object {
                const val TABLE_NAME = "paypass_config"
                /**
                 * Names no column of this entity and, unlike the snake_case tags, is written in
                 * camel case.
                 */
                const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"

                //Paypass config tags
                const val TAG_AID_INDEX = "aid_index"
                const val TAG_KERNEL_TO_USE = "kernel_to_use"
                /**
                 * No property of this entity is stored under currency_index.
                 */
                const val TAG_CURRENCY_INDEX = "currency_index"
                const val TAG_AID_OPTIONS = "aid_options"
                const val TAG_AID_PROPRIETARY_IDENTIFIER = "aid_proprietary_identifier"
                const val TAG_EMV_TERMINAL_CAPABILITIES = "emv_terminal_capabilities"

                // M/Chip CVM Capabilities
                const val TAG_MCHIP_CVM_CAP_REQUIRED = "mchip_cvm_cap_required"
                const val TAG_MCHIP_CVM_CAP_NOT_REQUIRED = "mchip_cvm_cap_not_required"

                // M/Stripe CVM Capabilities
                const val TAG_MSTRIPE_CVM_CAP_REQUIRED = "mstripe_cvm_cap_required"
                const val TAG_MSTRIPE_CVM_CAP_NOT_REQUIRED = "mstripe_cvm_cap_not_required"

                /**
                 * Matches paypassDefaultUdol, a nullable String column; the entity stores whatever
                 * text it is given without parsing it.
                 */
                const val TAG_PAYPASS_DEFAULT_UDOL = "paypass_default_udol"
                const val TAG_EMV_TERMINAL_RISK_MGR_DATA = "emv_terminal_risk_mgr_data"
                const val TAG_EMV_TAC_DEFAULT = "emv_tac_default"
                const val TAG_EMV_TAC_DENIAL = "emv_tac_denial"
                const val TAG_EMV_TAC_ONLINE = "emv_tac_online"
                const val TAG_TRANSACTION_CATEGORY_CODE = "transaction_category_code"

                /**
                 * Matches emvDefaultTdol, which like the other EMV fields is kept as a plain
                 * nullable String.
                 */
                const val TAG_EMV_DEFAULT_TDOL = "emv_default_tdol"

                const val TAG_KERNEL_TERMINAL_SUPPORTED_LANGUAGES = "kernel_terminal_supported_languages"
                const val TAG_EMV_TRANSACTION_TYPE = "emv_transaction_type"
                const val TAG_KERNEL_CONFIGURATION = "kernel_configuration"
                const val TAG_SECURITY_CAPABILITY = "security_capability"
                /**
                 * The list is held in a single String column; nothing in this entity splits it
                 * into separate entries.
                 */
                const val TAG_SUPPORTED_CAPK_INDEX_LIST = "supported_capk_index_list"
                const val TAG_EMV_APP_VERSION_TERM = "emv_app_version_term"
                const val TAG_CARD_DATA_INPUT_CAPABILITY = "card_data_input_capability"
                const val TAG_MSTRIPE_APP_VERSION_TERM = "mstripe_app_version_term"
                /**
                 * Pairs with the only non-nullable String column, which holds an empty string
                 * rather than null when no custom data is set.
                 */
                const val TAG_MERCHANT_CUSTOM_DATA = "merchant_custom_data"
        }
}
