package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

internal class TxTipAdjustedTransactionQuery(
        private val hostIndex: Int
): BaseSelectQuery() {

    override fun getSelection(): String {
        // Needs status and type both TIP_ADJUSTMENT and the row not voided, for the given host
        // only.
        return "host_index = $hostIndex AND " +
               "tx_status = ${TransactionStatus.TIP_ADJUSTMENT.ordinal} AND " +
               "tx_type = ${TransactionType.TIP_ADJUSTMENT.ordinal} AND " +
               "is_voided = ${value(false)}"
    }

    override fun getSortOrder(): String {
        return "id"
    }

    override fun getTable(): String {
        return "`Transaction`"
    }
}
