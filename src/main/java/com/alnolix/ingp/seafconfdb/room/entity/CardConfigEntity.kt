/*
 * Defines the Room row for the "card_config" table. Each row holds one card configuration, with a
 * merchant id, an index and the settings that CardConfigRecord exposes. Almost every setting is a
 * nullable var whose column name comes from a TAG constant in the companion. Code that uses
 * CardConfigRecord can read and write these rows through that interface, and Room persists the
 * same object directly.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord.CardScheme
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord.Cvv

/**
 * Only the table name is set, so merchantId and issuerIndex are plain columns here, with no index
 * or foreign key declared to back them.
 */
@Entity(
    tableName = CardConfigEntity.TABLE_NAME
)
/**
 * Every property has a default, so Room can build the object with no arguments and then fill each
 * var. A nullable Boolean keeps "not set" (SQL NULL) apart from false (stored as 0). Being a data
 * class, equality includes id, so two rows with the same settings but different ids are not equal.
 * With autoGenerate, an id of 0 on insert lets SQLite assign the next rowid, for example 1 in an
 * empty table. The object's own id stays 0 unless the caller stores the rowid that the insert
 * returns.
 */
data class CardConfigEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    override var index: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = TAG_CARD_LABEL)
    override var cardLabel: String? = null,

    @ColumnInfo(name = TAG_CARD_SCHEME)
    override var cardScheme: CardScheme? = null,

    @ColumnInfo(name = TAG_PAN_MIN_LENGTH)
    override var panMinLength: Long? = null,

    @ColumnInfo(name = TAG_PAN_MAX_LENGTH)
    override var panMaxLength: Long? = null,

    @ColumnInfo(name = TAG_ISSUER_INDEX)
    override var issuerIndex: Long? = null,

    @ColumnInfo(name = TAG_CVV_MANUAL_ENTRY)
    override var cvvManualEntry: Cvv? = null,

    @ColumnInfo(name = TAG_CVV_MOTO_SALE)
    override var cvvMotoSale: Cvv? = null,

    @ColumnInfo(name = TAG_CARD_SALE_ENABLE)
    override var cardSaleEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_CASH_ENABLE)
    override var cardCashEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_PRE_AUTH_ENABLE)
    override var cardPreAuthEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_OFFLINE_SALE_ENABLE)
    override var cardOfflineSaleEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_REFUND_ENABLE)
    override var cardRefundEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_ENABLE)
    override var cardVoidEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_PRE_AUTH_ENABLE)
    override var cardVoidPreAuthEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_PRE_AUTH_COMP_ENABLE)
    override var cardPreAuthCompEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_MOTO_SALE_ENABLE)
    override var cardMotoSaleEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_BALANCE_ENABLE)
    override var cardBalanceEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_ADJUST_ENABLE)
    override var cardAdjustEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_SALE_ENABLE)
    override var cardVoidSaleEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_ADJUST_ENABLE)
    override var cardVoidAdjustEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_REFUND_ENABLE)
    override var cardVoidRefundEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_CASH_ENABLE)
    override var cardVoidCashEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_AUTH_COMPLETE_ENABLE)
    override var cardVoidAuthCompleteEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_PURCHASE_WITH_CASHBACK_ENABLE)
    override var cardPurchaseWithCashBackEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_PURCHASE_WITH_CASHBACK_ENABLE)
    override var cardVoidPurchaseWithCashBackEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_ECO_SALE_ENABLE)
    override var cardEcoSaleEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_ECO_SALE_ENABLE)
    override var cardVoidEcoSaleEnable: Boolean? = null,

    @ColumnInfo(name = TAG_MAGSTRIPE_PIN_REQUIRED)
    override var magstripePinRequired: Boolean? = null,

    @ColumnInfo(name = TAG_MANUAL_PIN_REQUIRED)
    override var manualPinRequired: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_PIN_BYPASS_ENABLE)
    override var cardPinBypassEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CHECK_SVC)
    override var checkSvc: Boolean? = null,

    @ColumnInfo(name = TAG_LUHN_CHECK_REQUIRED)
    override var luhnCheckRequired: Boolean? = null,

    @ColumnInfo(name = TAG_EXPIRY_DATE_CHECK_REQUIRED)
    override var expiryDateCheckRequired: Boolean? = null,

    // Stored column name lacks the "_enable" suffix of its tag
    @ColumnInfo(name = "card_swipe_into_ecocash")
    override var cardSwipeIntoEcoCashEnable: Boolean? = null,

    @ColumnInfo(name = TAG_CARD_VOID_SWIPE_INTO_ECOCASH_ENABLE)
    override var cardVoidSwipeIntoEcoCashEnable: Boolean? = null

) : CardConfigRecord {
    // The names are const so they can serve as @ColumnInfo and @Entity arguments, which must be
    // compile-time constants. Renaming a value renames the table or column, so an existing
    // database would need a Room migration.
    companion object {
        /**
         * This is the physical table name. Queries written against the table must use this value
         * to match.
         */
        const val TABLE_NAME = "card_config"

        /**
         * These two tags name references to host and BIN-range configuration rather than columns
         * of this entity.
         */
        const val TAG_REF_HOSTCONFIG = "RefHostConfig"
        const val TAG_REF_BINRANGESCONFIG = "RefBinRangesConfig"

        /**
         * These tag names have no matching property in the entity above, so they are not columns
         * of this table.
         */
        const val TAG_HOST_INDEX = "host_index"
        const val TAG_CARD_BIN_RANGE = "card_bin_range"
        const val TAG_CARD_SCHEME = "card_scheme"
        const val TAG_PAN_MIN_LENGTH = "pan_min_length"
        const val TAG_PAN_MAX_LENGTH = "pan_max_length"
        const val TAG_ISSUER_INDEX = "issuer_index"
        const val TAG_CARD_LABEL = "card_label"
        const val TAG_CVV_MANUAL_ENTRY = "cvv_manual_entry"
        const val TAG_CVV_MOTO_SALE = "cvv_moto_sale"

        /**
         * Each transaction-type flag maps one-to-one to a nullable Boolean property with the same
         * tag. A null value means the row does not set that option.
         */
        const val TAG_CARD_SALE_ENABLE = "card_sale_enable"
        const val TAG_CARD_OFFLINE_SALE_ENABLE = "card_offline_sale_enable"
        const val TAG_CARD_CASH_ENABLE = "card_cash_enable"
        const val TAG_CARD_PRE_AUTH_ENABLE = "card_pre_auth_enable"
        const val TAG_CARD_REFUND_ENABLE = "card_refund_enable"
        const val TAG_CARD_VOID_ENABLE = "card_void_enable"
        const val TAG_CARD_VOID_PRE_AUTH_ENABLE = "card_void_pre_auth_enable"
        const val TAG_CARD_PRE_AUTH_COMP_ENABLE = "card_pre_auth_comp_enable"
        const val TAG_CARD_MOTO_SALE_ENABLE = "card_moto_sale_enable"
        const val TAG_CARD_BALANCE_ENABLE = "card_balance_enable"
        const val TAG_CARD_ADJUST_ENABLE = "card_adjust_enable"
        const val TAG_CARD_VOID_SALE_ENABLE = "card_void_sale_enable"
        const val TAG_CARD_VOID_ADJUST_ENABLE = "card_void_adjust_enable"
        const val TAG_CARD_VOID_REFUND_ENABLE = "card_void_refund_enable"
        const val TAG_CARD_VOID_CASH_ENABLE = "card_void_cash_enable"
        const val TAG_CARD_VOID_AUTH_COMPLETE_ENABLE = "card_void_auth_complete_enable"
        const val TAG_CARD_PURCHASE_WITH_CASHBACK_ENABLE = "card_purchase_with_cashback_enable"
        const val TAG_CARD_VOID_PURCHASE_WITH_CASHBACK_ENABLE = "card_void_purchase_with_cashback_enable"
        const val TAG_CARD_ECO_SALE_ENABLE = "card_eco_sale_enable"
        const val TAG_CARD_VOID_ECO_SALE_ENABLE = "card_void_eco_sale_enable"
        /**
         * The PIN and card-check flags follow the same rule: the column name equals the tag value,
         * and null stays distinct from false.
         */
        const val TAG_MAGSTRIPE_PIN_REQUIRED = "magstripe_pin_required"
        const val TAG_MANUAL_PIN_REQUIRED = "manual_pin_required"
        const val TAG_CARD_PIN_BYPASS_ENABLE = "card_pin_bypass_enable"
        const val TAG_CHECK_SVC = "check_svc"
        const val TAG_LUHN_CHECK_REQUIRED = "luhn_check_required"
        const val TAG_EXPIRY_DATE_CHECK_REQUIRED = "expiry_date_check_required"
        /**
         * The entity's column for this flag uses a literal name rather than this tag. Matching
         * stored columns against this value would miss that column.
         */
        const val TAG_CARD_SWIPE_INTO_ECOCASH_ENABLE = "card_swipe_into_ecocash_enable"
        const val TAG_CARD_VOID_SWIPE_INTO_ECOCASH_ENABLE = "card_void_swipe_into_ecocash_enable"
    }
}
