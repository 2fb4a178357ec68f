/*
 * Fixes the table to `Transaction` and returns the matching row count as count and the summed
 * base_amount as total for the subclass's selection.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import androidx.sqlite.db.SimpleSQLiteQuery

abstract class BaseMathBatchTotalQuery: BaseQuery() {
    override val table: String
        get() = "`Transaction`"

    override fun buildQuery(): SimpleSQLiteQuery {
        val query = StringBuilder()

        if (table.isNotEmpty())
            // SQLite TOTAL gives 0.0 rather than NULL when no rows match.
            query.append("SELECT COUNT(*) AS count, TOTAL(base_amount) AS total FROM $table")

        if (selection.isNotEmpty()) query.append(" WHERE $selection")

        return SimpleSQLiteQuery(query.toString())
    }
}
