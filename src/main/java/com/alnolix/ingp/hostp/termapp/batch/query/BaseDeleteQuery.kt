/*
 * Builds DELETE FROM table with an optional WHERE clause; an empty selection yields a statement
 * that removes every row of the table.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import androidx.sqlite.db.SimpleSQLiteQuery

abstract class BaseDeleteQuery : BaseQuery() {
    override fun buildQuery(): SimpleSQLiteQuery {
        val query = StringBuilder()

        if (table.isNotEmpty()) query.append("DELETE FROM $table")

        if (selection.isNotEmpty()) query.append(" WHERE $selection")

        return SimpleSQLiteQuery(query.toString())
    }
}
