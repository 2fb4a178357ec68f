/*
 * Selects one host's Transaction rows in one given status, ordered by id. The IN list holds a
 * single ordinal, so it acts as an equality test.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus

internal class TxTransactionQuery(
        private val hostIndex: Int,
        private val txStatus: TransactionStatus
) : BaseSelectQuery() {

    override val selection: String get() {
        return "host_index = $hostIndex AND " +
               "tx_status IN (${txStatus.ordinal})"
    }

    override val sortOrder: String get() {
        return "id"
    }

    override val table: String get() {
        return "`Transaction`"
    }
}
