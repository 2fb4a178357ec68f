/*
 * Selects one host's tip-adjustment Transaction rows that are not voided, ordered by id.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

internal class TxTipAdjustedTransactionQuery(
        private val hostIndex: Int
): BaseSelectQuery() {

    override val selection: String get() {
        // Status and type are separate enums, each with its own TIP_ADJUSTMENT constant, so each
        // ordinal comes from its own enum and both must match.
        return "host_index = $hostIndex AND " +
               "tx_status = ${TransactionStatus.TIP_ADJUSTMENT.ordinal} AND " +
               "tx_type = ${TransactionType.TIP_ADJUSTMENT.ordinal} AND " +
               "is_voided = ${false.value()}"
    }

    override val sortOrder: String get() {
        return "id"
    }

    override val table: String get() {
        return "`Transaction`"
    }
}
