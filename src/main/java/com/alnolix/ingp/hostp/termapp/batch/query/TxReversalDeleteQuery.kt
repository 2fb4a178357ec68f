/*
 * Deletes Transaction rows whose tx_status equals the TO_REVERSE ordinal, for every host, with no
 * other condition.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus

internal class TxReversalDeleteQuery : BaseDeleteQuery() {

    override val selection: String get() {
        return "tx_status = ${TransactionStatus.TO_REVERSE.ordinal}"
    }

    override val table: String get() {
        return "`Transaction`"
    }
}
