/*
 * Selects one host's Transaction rows with status APPROVED or TO_ADVISE, ordered by id. Types and
 * statuses are compared by ordinal.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

internal class TxSuccessQuery(
        private val hostIndex: Int
): BaseSelectQuery() {

    override val selection: String get() {
        // A PREAUTH row passes only when is_pre_auth_completed equals true.value(); every other
        // type passes this test regardless of that column.
        return "host_index = $hostIndex AND " +
               "(tx_type != ${TransactionType.PREAUTH.ordinal} OR is_pre_auth_completed = ${true.value()}) AND " +
               "tx_status IN (${TransactionStatus.APPROVED.ordinal},${TransactionStatus.TO_ADVISE.ordinal})"
    }

    override val sortOrder: String get() {
        return "id"
    }

    override val table: String get() {
        return "`Transaction`"
    }
}
