/*
 * Selects every column of approved, non-voided `Transaction` rows for one host whose type is SALE,
 * PURCHASE_WITH_CASHBACK, REFUND, ECO_SALE or SWIPE_INTO_ECOCASH, with no ordering or limit.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

class TxBatchUploadQuery(private val hostIndex: Int) : BaseSelectQuery() {
    override val table = "`Transaction`"
    /**
     * Unlike SaleTotalsForHostQuery, this includes REFUND and leaves out MOTO, CASH and
     * OFFLINE_SALE.
     */
    override val selection = "host_index = $hostIndex AND tx_status = ${TransactionStatus.APPROVED.ordinal} AND " +
            "is_voided = ${false.value()} AND tx_type IN (${TransactionType.SALE.ordinal}, " +
            "${TransactionType.PURCHASE_WITH_CASHBACK.ordinal}, ${TransactionType.REFUND.ordinal}, " +
            "${TransactionType.ECO_SALE.ordinal}, ${TransactionType.SWIPE_INTO_ECOCASH.ordinal})"
}
