/*
 * Holds the compiled delete that removes every bin_ranges_config row for one merchant; the config
 * DAO binds the merchant id and reuses the statement on every call.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class BinRangesConfigDeleteStatement extends SharedSQLiteStatement {
    final BinRangesConfigDao_Impl dao;

    BinRangesConfigDeleteStatement(BinRangesConfigDao_Impl binRangesConfigDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = binRangesConfigDao_Impl;
    }

    public String createQuery() {
        return "DELETE FROM bin_ranges_config WHERE merchant_id = ?";
    }
}
