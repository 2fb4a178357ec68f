package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus

internal class TxReversalSelectQuery : BaseSelectQuery() {

    override fun getSelection(): String {
        return "tx_status = ${TransactionStatus.TO_REVERSE.ordinal}"
    }

    /**
     * TO_REVERSE rows from every host, in ascending id order.
     */
    override fun getSortOrder(): String {
        return "id"
    }

    override fun getTable(): String {
        return "`Transaction`"
    }
}
