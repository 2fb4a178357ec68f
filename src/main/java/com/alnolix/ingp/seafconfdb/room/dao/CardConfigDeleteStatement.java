/*
 * Supplies the reusable DELETE statement for CardConfigDao_Impl.deleteCardConfig, which binds the
 * merchant id to its only placeholder before each run.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class CardConfigDeleteStatement extends SharedSQLiteStatement {
    CardConfigDeleteStatement(final CardConfigDao_Impl dao, final RoomDatabase __db) {
        super(__db);
        this.daoImpl = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM card_config WHERE merchant_id = ?";
    }

    final CardConfigDao_Impl daoImpl;
}
