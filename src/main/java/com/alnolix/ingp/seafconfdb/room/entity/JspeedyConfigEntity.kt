/*
 * Maps one row of the jspeedy_config Room table to a Kotlin object that also implements
 * JspeedyConfigRecord, so code can read or write a row through that interface without depending on
 * Room. Room turns each constructor property into a column, and most column names come from
 * companion constants so that query strings can reuse the same text. Every config field is a
 * nullable String or Long that defaults to null, so a row can leave any of them unset.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.JspeedyConfigRecord

/**
 * Because id uses autoGenerate, Room treats an id of 0 as unset and assigns a new row id on
 * insert. As a data class, equality includes id, so two rows with identical settings but different
 * ids are not equal.
 */
@Entity(tableName = JspeedyConfigEntity.TABLE_NAME)
data class JspeedyConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0L,
    @ColumnInfo(name = TAG_AID_INDEX)
    override var aidIndex: Long? = null,
    @ColumnInfo(name = TAG_KERNEL_TO_USE)
    override var kernelToUse: String? = null,
    @ColumnInfo(name = TAG_AID_OPTIONS)
    override var aidOptions: String? = null,
    @ColumnInfo(name = TAG_JCB_COMBINATION_OPTIONS)
    override var jcbCombinationOptions: String? = null,
    @ColumnInfo(name = TAG_JCB_IMPLEMENTATION_OPTIONS)
    override var jcbImplementationOptions: String? = null,
    @ColumnInfo(name = TAG_JCB_TERMINAL_INTERCHANGE_PROFILES)
    override var jcbTerminalInterchangeProfiles: String? = null,
    @ColumnInfo(name = TAG_JCB_THRESHOLD_BIASED_RAND_SEL)
    override var jcbThresholdBiasedRandSel: String? = null,
    @ColumnInfo(name = TAG_JCB_MDOL)
    override var jcbMdol: String? = null,
    @ColumnInfo(name = TAG_EMV_RANDOM_SEL)
    override var emvRandomSel: String? = null,
    @ColumnInfo(name = TAG_EMV_MAX_RANDOM_SEL)
    override var emvMaxRandomSel: String? = null,
    @ColumnInfo(name = TAG_EMV_MERCHANT_NAME_LOCATION)
    override var emvMerchantNameLocation: String? = null,
    @ColumnInfo(name = TAG_EMV_TAC_DEFAULT)
    override var emvTacDefault: String? = null,
    @ColumnInfo(name = TAG_EMV_TAC_DENIAL)
    override var emvTacDenial: String? = null,
    @ColumnInfo(name = TAG_EMV_TAC_ONLINE)
    override var emvTacOnline: String? = null
) : JspeedyConfigRecord {
    // These are compile-time constants, so they can appear inside the ColumnInfo annotations
    // above. Changing one of the values renames a column, and existing databases would then need a
    // Room migration.
    companion object {
        /**
         * The Entity annotation reads this constant as the table name, and queries can use the
         * same constant.
         */
        const val TABLE_NAME = "jspeedy_config"
        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
        const val TAG_CURRENCY_INDEX = "currency_index"
        const val TAG_AID_INDEX = "aid_index"
        const val TAG_KERNEL_TO_USE = "kernel_to_use"
        const val TAG_AID_OPTIONS = "aid_options"
        const val TAG_JCB_COMBINATION_OPTIONS = "jcb_combination_options"
        const val TAG_JCB_IMPLEMENTATION_OPTIONS = "jcb_implementation_options"
        const val TAG_JCB_TERMINAL_INTERCHANGE_PROFILES = "jcb_terminal_interchange_profiles"
        const val TAG_JCB_THRESHOLD_BIASED_RAND_SEL = "jcb_threshold_biased_rand_sel"
        const val TAG_JCB_MDOL = "jcb_mdol"
        const val TAG_EMV_RANDOM_SEL = "emv_random_sel"
        const val TAG_EMV_MAX_RANDOM_SEL = "emv_max_random_sel"
        const val TAG_EMV_MERCHANT_NAME_LOCATION = "emv_merchant_name_location"
        /**
         * The default, denial and online TAC values are stored as three separate nullable text
         * columns.
         */
        const val TAG_EMV_TAC_DEFAULT = "emv_tac_default"
        const val TAG_EMV_TAC_DENIAL = "emv_tac_denial"
        const val TAG_EMV_TAC_ONLINE = "emv_tac_online"
    }
}
