/*
 * Holds transaction type names as compile-time string constants whose values match their names, so
 * they can be used in when branches and annotations. The names do not follow one uniform pattern,
 * so code must use the constants rather than build names from parts.
 */
package com.alnolix.seaf.uikit.impl.type

object TransactionType {
    const val SALE = "SALE"
    const val PURCHASE_WITH_CASHBACK = "PURCHASE_WITH_CASHBACK"
    const val REFUND = "REFUND"
    const val LOGON = "LOGON"
    const val MOTO = "MOTO"
    const val ECO_SALE = "ECO_SALE"
    const val PREAUTH = "PREAUTH"
    /**
     * Spelled with an underscore, unlike PREAUTH, so prefixing or suffixing PREAUTH never yields
     * this value.
     */
    const val PRE_AUTH_COMP = "PRE_AUTH_COMP"
    const val VOID_PRE_AUTH_COMP = "VOID_PRE_AUTH_COMP"
    const val VOID_ECO_SALE = "VOID_ECO_SALE"
    /**
     * A general VOID, separate from the type-specific VOID_ constants below; equality checks treat
     * them as distinct values.
     */
    const val VOID = "VOID"
    const val VOID_SALE = "VOID_SALE"
    const val VOID_PURCHASE_WITH_CASHBACK = "VOID_PURCHASE_WITH_CASHBACK"
    const val VOID_REFUND = "VOID_REFUND"
    const val VOID_PREAUTH = "VOID_PREAUTH"
    const val VOID_MOTO = "VOID_MOTO"
    const val BATCH_UPLOAD = "BATCH_UPLOAD"
    const val SETTLEMENT = "SETTLEMENT"
    const val AUTO_SETTLEMENT_CONFIG = "AUTO_SETTLEMENT_CONFIG"
    const val RECURRING = "RECURRING"
    const val SWIPE_INTO_ECOCASH = "SWIPE_INTO_ECOCASH"
    const val VOID_CASH = "VOID_CASH"
    const val VOID_SWIPE_INTO_ECOCASH = "VOID_SWIPE_INTO_ECOCASH"
    const val TIP_ADJUSTMENT = "TIP_ADJUSTMENT"
    /**
     * Ends in TIP_ADJUST, not TIP_ADJUSTMENT, so prefixing "VOID_" to TIP_ADJUSTMENT does not
     * produce this value.
     */
    const val VOID_TIP_ADJUST = "VOID_TIP_ADJUST"
    const val CASH = "CASH"
    const val ACCOUNT_TRANSFER = "ACCOUNT_TRANSFER"
    const val OFFLINE_SALE = "OFFLINE_SALE"
    const val BALANCE_INQUIRY = "BALANCE_INQUIRY"
    const val SETTLEMENT_UPLOAD_FINISHED = "SETTLEMENT_UPLOAD_FINISHED"
}
