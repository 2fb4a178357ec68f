/*
 * Supplies the SQL text for a Room shared statement that is compiled once and reused. Its single
 * placeholder, parameter 1, takes the merchant id.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared delete used by deleteBinRangesApplication. It removes every row of one merchant.
 */
class BinRangesApplicationDeleteStatement extends SharedSQLiteStatement {
    /**
     * Keeps a reference to the owning DAO; createQuery does not read it.
     */
    final BinRangesApplicationDao_Impl dao;

    BinRangesApplicationDeleteStatement(BinRangesApplicationDao_Impl binRangesApplicationDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = binRangesApplicationDao_Impl;
    }

    public String createQuery() {
        return "DELETE FROM bin_ranges_application WHERE merchant_id = ?";
    }
}
