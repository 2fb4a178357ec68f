/*
 * Row contract pairing an index with one transaction type, from SALE through
 * PURCHASE_WITH_CASHBACK. The type may be null.
 */
package com.alnolix.ingp.seafconfdb.record

// TRANSACTION configuration table
interface TransactionConfigRecord {
    var index: Long
    var txnType: TransactionType?

    enum class TransactionType {
        SALE, REFUND, VOID, PRE_AUTH, PRE_AUTH_COMP, VOID_PRE_AUTH, TIP_ADJUSTMENT, BALANCE, CASH, MOTO_SALE, ECO_SALE, SWIPE_INTO_ECOCASH, PURCHASE_WITH_CASHBACK
    }
}
