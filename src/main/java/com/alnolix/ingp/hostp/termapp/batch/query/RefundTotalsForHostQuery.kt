/*
 * Totals approved, non-voided refunds for one host. Enums are matched by ordinal, so reordering
 * TransactionStatus or TransactionType constants changes which rows match.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

class RefundTotalsForHostQuery(private val hostIndex: Int) : BaseMathBatchTotalQuery() {
    override val selection = "host_index = $hostIndex AND tx_status = ${TransactionStatus.APPROVED.ordinal} AND " +
            "tx_type = ${TransactionType.REFUND.ordinal} AND is_voided = ${false.value()}"
}
