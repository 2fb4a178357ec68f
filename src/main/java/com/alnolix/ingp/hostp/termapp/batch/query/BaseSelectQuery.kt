/*
 * Assembles SELECT fields FROM table with optional WHERE, ORDER BY and LIMIT clauses, each added
 * only when its property is set, and binds selectionArgs to the selection's placeholders in order.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import androidx.sqlite.db.SimpleSQLiteQuery

abstract class BaseSelectQuery : BaseQuery() {
    open val selectFields: String
        get() = DEFAULT_SELECT_ALL

    open val sortOrder: String
        get() = ""

    open val limit: Int
        get() = DEFAULT_UNLIMITED_RECORDS

    /** The values bound to the selection's ? placeholders, in their order. */
    open val selectionArgs: Array<Any>
        get() = emptyArray()

    override fun buildQuery(): SimpleSQLiteQuery {
        val query = StringBuilder()

        if (table.isNotEmpty()) query.append("SELECT $selectFields FROM $table")

        if (selection.isNotEmpty()) query.append(" WHERE $selection")

        if (sortOrder.isNotEmpty()) query.append(" ORDER BY $sortOrder")

        // The default -1 leaves LIMIT out, while 0 is appended and returns no rows; for example,
        // limit 10 appends LIMIT 10.
        if (limit >= 0) query.append(" LIMIT $limit")

        return SimpleSQLiteQuery(query.toString(), selectionArgs)
    }

}
