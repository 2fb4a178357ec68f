package com.alnolix.ingp.hostp.termapp.batch.query

import androidx.sqlite.db.SimpleSQLiteQuery

abstract class BaseQuery {
    companion object {
        const val DEFAULT_SELECT_ALL = "*"
        const val DEFAULT_UNLIMITED_RECORDS = -1

        /** Legge la costante [this] in formato 0 = false, 1 = true
         * @return 0 se false 1 se true
         * */
        internal fun Boolean.value(): Int = if (this) 1 else 0
    }

    abstract val table: String

    open val selection: String
        get() = ""

    abstract fun buildQuery(): SimpleSQLiteQuery
}
