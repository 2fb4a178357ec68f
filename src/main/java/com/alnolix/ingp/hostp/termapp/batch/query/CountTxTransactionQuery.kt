/*
 * Counts `Transaction` rows that match TxTransactionQuery's selection for the same host and
 * status.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus

class CountTxTransactionQuery(private val hostIndex: Int, private val txStatus: TransactionStatus) : BaseCountQuery() {
    override val table = "`Transaction`"
    /**
     * A fresh TxTransactionQuery is built on each read of this property.
     */
    override val selection: String
        get() = TxTransactionQuery(hostIndex, txStatus).selection
    override val countFields = "*"
}
