/*
 * Totals approved, non-voided sale-like transactions for one host, and also sums tip_amount as
 * totalTip. It overrides the inherited builder only to add that column; table and WHERE handling
 * are unchanged.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import androidx.sqlite.db.SimpleSQLiteQuery

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

class SaleTotalsForHostQuery(private val hostIndex: Int) : BaseMathBatchTotalQuery() {
    /**
     * Nine types count as sales and refunds are excluded. false.value() is 0, so only rows with
     * is_voided = 0 are counted, and enum ordinals must match the stored values.
     */
    override val selection = "host_index = $hostIndex AND " +
            "(tx_status = ${TransactionStatus.APPROVED.ordinal} " +
            "AND tx_type IN (${TransactionType.SALE.ordinal}, ${TransactionType.PURCHASE_WITH_CASHBACK.ordinal}," +
            " ${TransactionType.MOTO.ordinal}, ${TransactionType.PRE_AUTH_COMP.ordinal}," +
            " ${TransactionType.CASH.ordinal}, ${TransactionType.OFFLINE_SALE.ordinal}, ${TransactionType.TIP_ADJUSTMENT.ordinal}," +
            " ${TransactionType.ECO_SALE.ordinal}, ${TransactionType.SWIPE_INTO_ECOCASH.ordinal}" +
            ")) " +
            "AND is_voided = ${false.value()}"

    override fun buildQuery(): SimpleSQLiteQuery {
        val query = StringBuilder()

        if (table.isNotEmpty())
            query.append("SELECT COUNT(*) AS count, TOTAL(base_amount) AS total, TOTAL(tip_amount) AS totalTip FROM $table")

        if (selection.isNotEmpty()) query.append(" WHERE $selection")

        return SimpleSQLiteQuery(query.toString())
    }
}
