/*
 * Maps one row of the currency_config Room table to a Kotlin object and exposes most of its fields
 * through CurrencyConfigRecord via the overridden properties. id and merchantId are local to the
 * entity and are not part of that interface. Every amount and limit column is a nullable Long, so
 * a missing value is stored as SQL NULL rather than zero. Column names come from the companion
 * constants so queries can reuse them.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.CurrencyConfigRecord

/**
 * The table name is a literal equal to TABLE_NAME; code that queries by the constant relies on the
 * two staying identical. Because id is autoGenerate with default 0, inserting an entity whose id
 * is 0 lets Room assign the key. index has no ColumnInfo, so its column takes the property name.
 */
@Entity(tableName = "currency_config")
data class CurrencyConfigEntity(
  @PrimaryKey(autoGenerate = true)
  var id: Long = 0,
  override var index: Long = 0,
  @ColumnInfo(name = "merchant_id")
  var merchantId: Long = 0,

  @ColumnInfo(name = TAG_CURRENCY_CODE_TEXT)
  override var currencyCodeText: String? = null,

  @ColumnInfo(name = TAG_CURRENCY_CODE_NUMERIC)
  override var currencyCodeNumeric: Long? = null,

  @ColumnInfo(name = TAG_CURRENCY_EXPONENT)
  override var currencyExponent: Long? = null,

  @ColumnInfo(name = TAG_MAX_AMOUNT)
  override var maxAmount: Long? = null,

  @ColumnInfo(name = TAG_MIN_AMOUNT)
  override var minAmount: Long? = null,

  @ColumnInfo(name = TAG_OFFLINE_SALE_MAX_AMOUNT)
  override var offlineSaleMaxAmount: Long? = null,

  @ColumnInfo(name = TAG_REFUND_MAX_AMOUNT)
  override var refundMaxAmount: Long? = null,

  @ColumnInfo(name = TAG_REFUND_LIMIT_REQUIRE_PASSWORD)
  override var refundLimitRequirePassword: Long? = null,

  @ColumnInfo(name = TAG_CASH_MAX_AMOUNT)
  override var cashMaxAmount: Long? = null,

  @ColumnInfo(name = TAG_TERMINAL_FLOOR_LIMIT)
  override var terminalFloorLimit: Long? = null,

  @ColumnInfo(name = TAG_CLESS_FLOOR_LIMIT)
  override var clessFloorLimit: Long? = null,

  @ColumnInfo(name = TAG_CLESS_CVM_REQUIRED_LIMIT)
  override var clessCvmRequiredLimit: Long? = null,

  @ColumnInfo(name = TAG_CLESS_TXN_LIMIT)
  override var clessTxnLimit: Long? = null,

  @ColumnInfo(name = TAG_CLESS_TXN_LIMIT_DVC)
  override var clessTxnLimitDvc: Long? = null,

  @ColumnInfo(name = TAG_CASHBACK_MAX_AMOUNT)
  override var cashBackMaxAmount: Long? = null
): CurrencyConfigRecord {

  // These are const vals so annotations can use them; changing a value renames a database column,
  // which Room treats as a schema change.
  companion object {
    const val TABLE_NAME = "currency_config"
    const val TAG_CURRENCY_CODE_TEXT = "currency_code_text"
    const val TAG_CURRENCY_CODE_NUMERIC = "currency_code_numeric"
    const val TAG_CURRENCY_EXPONENT = "currency_exponent"

    const val TAG_MAX_AMOUNT = "max_amount"
    const val TAG_MIN_AMOUNT = "min_amount"
    const val TAG_OFFLINE_SALE_MAX_AMOUNT = "offline_sale_max_amount"

    const val TAG_REFUND_MAX_AMOUNT = "refund_max_amount"
    const val TAG_REFUND_LIMIT_REQUIRE_PASSWORD = "refund_limit_require_password"
    const val TAG_CASH_MAX_AMOUNT = "cash_max_amount"

    const val TAG_TERMINAL_FLOOR_LIMIT = "terminal_floor_limit"
    const val TAG_CLESS_FLOOR_LIMIT = "cless_floor_limit"
    const val TAG_CLESS_CVM_REQUIRED_LIMIT = "cless_cvm_required_limit"
    const val TAG_CLESS_TXN_LIMIT = "cless_txn_limit"
    const val TAG_CLESS_TXN_LIMIT_DVC = "cless_txn_limit_dvc"

    /**
     * The column is spelled cashback while the property is cashBackMaxAmount, so SQL must use this
     * constant rather than the property name.
     */
    const val TAG_CASHBACK_MAX_AMOUNT = "cashback_max_amount"
  }
}
