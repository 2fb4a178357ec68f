/*
 * Builds the filter for a select on the Transaction table from whichever fields of a DetailsQuery
 * are set, with the newest tx_datetime first. Each set field adds one equality test. The tests are
 * joined with AND, so a row must match all of them. The amount is the only value passed as a bound
 * argument; every other value is written into the filter text.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

internal class TxByDetailsQuery(
        private val detailsQuery: DetailsQuery
) : BaseSelectQuery() {

    override val selection: String get() {
        val output = StringBuilder()

        val list = mutableListOf<String>()

        // Text fields are skipped when null or empty. When used, they go through quote, so a uid
        // of a'b becomes uid = 'a''b'.
        if (!detailsQuery.uid.isNullOrEmpty()) {
            list.add("uid = ${quote(detailsQuery.uid)}")
        }

        // Numeric and date values are written into the text as they are, without quotes.
        if (detailsQuery.stan != null) {
            list.add("authorization_stan = ${detailsQuery.stan}")
        }

        if (detailsQuery.invoice != null) {
            list.add("invoiceNumber = ${detailsQuery.invoice}")
        }

        if (!detailsQuery.rrn.isNullOrEmpty()) {
            list.add("rrn = ${quote(detailsQuery.rrn)}")
        }

        if (!detailsQuery.authIdResponse.isNullOrEmpty()) {
            list.add("auth_id_response = ${quote(detailsQuery.authIdResponse)}")
        }

        if (!detailsQuery.pan.isNullOrEmpty()) {
            list.add("pan = ${quote(detailsQuery.pan)}")
        }

        if (detailsQuery.transactionDatetime != null) {
            list.add("tx_datetime = ${detailsQuery.transactionDatetime}")
        }

        // Only the amount becomes a ? placeholder. selectionArgs yields exactly one value in just
        // this case, which keeps placeholders and arguments in step.
        if (detailsQuery.baseAmount != null) {
            list.add("base_amount = ?")
        }

        if (detailsQuery.transactionStatus != null) {
            // Enum fields are compared by ordinal, so reordering TransactionStatus or
            // TransactionType changes which rows match.
            list.add("tx_status = ${detailsQuery.transactionStatus?.ordinal}")
        }

        if (!detailsQuery.tid.isNullOrEmpty()) {
            list.add("tid = ${quote(detailsQuery.tid)}")
        }

        if (!detailsQuery.mid.isNullOrEmpty()) {
            list.add("mid = ${quote(detailsQuery.mid)}")
        }

        if (detailsQuery.type != null) {
            list.add("tx_type = ${detailsQuery.type?.ordinal}")
        }

        // With stan 12 and tid T1 set, this yields authorization_stan = 12 AND tid = 'T1'. With
        // nothing set, it yields an empty string.
        list.forEachIndexed { index, item ->
            output.append(item)
            if (index != list.size - 1) {
                output.append(" AND ")
            }
        }

        return output.toString()
    }

    /**
     * listOfNotNull gives an empty array when baseAmount is null, matching the missing
     * placeholder.
     */
    override val selectionArgs: Array<Any> get() = listOfNotNull<Any>(detailsQuery.baseAmount).toTypedArray()

    override val sortOrder: String get() {
        return "tx_datetime DESC"
    }

    override val table: String get() {
        return "`Transaction`"
    }

    /**
     * Wraps a text value in single quotes, doubling any quote inside it.
     */
    private fun quote(value: String?): String {
        return "'" + value.orEmpty().replace("'", "''") + "'"
    }
}
