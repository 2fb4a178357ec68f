/*
 * Selects one host's Transaction rows that wait for reversal, where tx_status equals the
 * TO_REVERSE ordinal and host_index matches. This class sets no sort order of its own.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus

internal class TxReversalForHostSelectQuery(
        private val hostIndex: Int
) : BaseSelectQuery() {

    override val selection: String get() {
        return "tx_status = ${TransactionStatus.TO_REVERSE.ordinal} " +
               "AND host_index = $hostIndex"
    }

    override val table: String get() {
        return "`Transaction`"
    }
}
