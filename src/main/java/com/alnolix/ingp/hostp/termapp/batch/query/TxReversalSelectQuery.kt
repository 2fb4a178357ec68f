/*
 * Selects Transaction rows with tx_status equal to the TO_REVERSE ordinal for all hosts, ordered
 * by ascending id.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus

internal class TxReversalSelectQuery : BaseSelectQuery() {

    override val selection: String get() {
        return "tx_status = ${TransactionStatus.TO_REVERSE.ordinal}"
    }

    override val sortOrder: String get() {
        return "id"
    }

    override val table: String get() {
        return "`Transaction`"
    }
}
