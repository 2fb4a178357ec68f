/*
 * Binds a BinRangesConfigEntity to the six-column insert that the config DAO runs inside its
 * insert transaction.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity;

class BinRangesConfigInsertionAdapter extends EntityInsertionAdapter<BinRangesConfigEntity> {
    final BinRangesConfigDao_Impl dao;

    BinRangesConfigInsertionAdapter(BinRangesConfigDao_Impl binRangesConfigDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = binRangesConfigDao_Impl;
    }

    public String createQuery() {
        // index is quoted with backticks because INDEX is an SQL keyword; nullif stores an id of 0
        // as NULL so SQLite can assign the key, and OR ABORT throws on a constraint conflict.
        return "INSERT OR ABORT INTO `bin_ranges_config` (`id`,`index`,`merchant_id`,`label`,`pan_low_range`,`pan_high_range`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    /**
     * Parameter numbers follow the column list: 1 id, 2 index, 3 merchant id, 4 label, 5 low
     * bound, 6 high bound.
     */
    public void bind(SupportSQLiteStatement supportSQLiteStatement, BinRangesConfigEntity binRangesConfigEntity) {
        supportSQLiteStatement.bindLong(1, binRangesConfigEntity.getId());
        supportSQLiteStatement.bindLong(2, binRangesConfigEntity.getIndex());
        supportSQLiteStatement.bindLong(3, binRangesConfigEntity.getMerchantId());
        // Each nullable field is bound with bindNull when it is missing, because bindString and
        // longValue cannot take null.
        if (binRangesConfigEntity.getLabel() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, binRangesConfigEntity.getLabel());
        }
        if (binRangesConfigEntity.getPanLowRange() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, binRangesConfigEntity.getPanLowRange().longValue());
        }
        if (binRangesConfigEntity.getPanHighRange() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, binRangesConfigEntity.getPanHighRange().longValue());
        }
    }
}
