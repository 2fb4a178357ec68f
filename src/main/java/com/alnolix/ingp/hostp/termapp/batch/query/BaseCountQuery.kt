/*
 * Builds SELECT COUNT(countFields) FROM table, adding a WHERE clause only when selection is
 * non-empty.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import androidx.sqlite.db.SimpleSQLiteQuery

abstract class BaseCountQuery : BaseQuery() {
    abstract val countFields: String

    override fun buildQuery(): SimpleSQLiteQuery {
        val query = StringBuilder()

        if (table.isNotEmpty()) query.append("SELECT COUNT($countFields) FROM $table")

        if (selection.isNotEmpty()) query.append(" WHERE $selection")

        // No bind arguments are passed, so selection cannot use ? placeholders.
        return SimpleSQLiteQuery(query.toString())
    }

}
