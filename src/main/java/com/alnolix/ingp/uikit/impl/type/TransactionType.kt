/*
 * Lists transaction type identifiers as string constants. Each value equals its constant name, and
 * setDisplayNameByTransactionType matches incoming type strings against them exactly.
 */
package com.alnolix.ingp.uikit.impl.type

object TransactionType {
    const val BALANCE_INQUIRY = "BALANCE_INQUIRY"
    const val RECURRING = "RECURRING"
    const val LOGON = "LOGON"
    const val SETTLEMENT = "SETTLEMENT"
    const val BATCH_UPLOAD = "BATCH_UPLOAD"
    const val SETTLEMENT_UPLOAD_FINISHED = "SETTLEMENT_UPLOAD_FINISHED"
    const val ACCOUNT_TRANSFER = "ACCOUNT_TRANSFER"
    const val AUTO_SETTLEMENT_CONFIG = "AUTO_SETTLEMENT_CONFIG"
    const val CASH = "CASH"
    const val MOTO = "MOTO"
    const val PRE_AUTH_COMP = "PRE_AUTH_COMP"
    const val PREAUTH = "PREAUTH"
    const val REFUND = "REFUND"
    const val SALE = "SALE"
    const val OFFLINE_SALE = "OFFLINE_SALE"
    const val TIP_ADJUSTMENT = "TIP_ADJUSTMENT"
    /**
     * VOID and the VOID_ variants are separate types; the name mapping gives only VOID_PREAUTH a
     * label.
     */
    const val VOID = "VOID"
    const val VOID_CASH = "VOID_CASH"
    const val VOID_MOTO = "VOID_MOTO"
    const val VOID_PRE_AUTH_COMP = "VOID_PRE_AUTH_COMP"
    const val VOID_PREAUTH = "VOID_PREAUTH"
    const val VOID_REFUND = "VOID_REFUND"
    const val VOID_SALE = "VOID_SALE"
    const val VOID_TIP_ADJUST = "VOID_TIP_ADJUST"
}
