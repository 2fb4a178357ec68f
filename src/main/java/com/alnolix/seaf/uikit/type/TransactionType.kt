/*
 * Holds transaction types as plain string constants that are compared by value, for example in
 * setDisplayNameByTransactionType's when branches. Because they are const, they can be used
 * directly as when conditions. Only some of them have display labels there; the rest get an empty
 * name.
 */
package com.alnolix.seaf.uikit.type

/**
 * Defines a transaction Types.
 *
 */
object TransactionType {
    const val LOGON = "LOGON"
    const val REFUND = "REFUND"
    const val SWIPE_INTO_ECOCASH = "SWIPE_INTO_ECOCASH"
    const val SETTLEMENT = "SETTLEMENT"
    const val BALANCE_INQUIRY = "BALANCE_INQUIRY"
    const val PRE_AUTH_COMP = "PRE_AUTH_COMP"
    const val RECURRING = "RECURRING"
    const val CASH = "CASH"
    const val MOTO = "MOTO"
    /**
     * Shares its display label with TIP_ADJUSTMENT.
     */
    const val SALE = "SALE"
    const val AUTO_SETTLEMENT_CONFIG = "AUTO_SETTLEMENT_CONFIG"

    /**
     *
     * Account transfer type
     */
    const val ACCOUNT_TRANSFER = "ACCOUNT_TRANSFER"

    /**
     * TIP ADJUSTMENT type
     */
    const val TIP_ADJUSTMENT = "TIP_ADJUSTMENT"
    const val PREAUTH = "PREAUTH"
    /**
     * VOID_PREAUTH is the only VOID_ type given a display label, and it never gets an in-progress
     * suffix.
     */
    const val VOID_PREAUTH = "VOID_PREAUTH"
    const val VOID_PRE_AUTH_COMP = "VOID_PRE_AUTH_COMP"
    const val OFFLINE_SALE = "OFFLINE_SALE"
    const val PURCHASE_WITH_CASHBACK = "PURCHASE_WITH_CASHBACK"
    const val VOID_PURCHASE_WITH_CASHBACK = "VOID_PURCHASE_WITH_CASHBACK"
    const val BATCH_UPLOAD = "BATCH_UPLOAD"
    const val VOID_CASH = "VOID_CASH"
    const val VOID_MOTO = "VOID_MOTO"
    const val VOID_REFUND = "VOID_REFUND"
    const val VOID_TIP_ADJUST = "VOID_TIP_ADJUST"
    const val VOID_SALE = "VOID_SALE"
    /**
     * Has no display label, so it maps to an empty name.
     */
    const val VOID = "VOID"
    const val SETTLEMENT_UPLOAD_FINISHED = "SETTLEMENT_UPLOAD_FINISHED"
    const val ECO_SALE = "ECO_SALE"
    const val VOID_ECO_SALE = "VOID_ECO_SALE"

}
