/*
 * Binds a BinRangesApplicationEntity to the insert statement that the application DAO runs for
 * each row it inserts.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity;

class BinRangesApplicationInsertionAdapter extends EntityInsertionAdapter<BinRangesApplicationEntity> {
    final BinRangesApplicationDao_Impl dao;

    BinRangesApplicationInsertionAdapter(BinRangesApplicationDao_Impl binRangesApplicationDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = binRangesApplicationDao_Impl;
    }

    public String createQuery() {
        // nullif stores an id of 0 as NULL, which lets SQLite choose the key when id is an integer
        // primary key; OR ABORT throws on a constraint conflict instead of replacing the row.
        return "INSERT OR ABORT INTO `bin_ranges_application` (`id`,`merchant_id`,`bin_range_index`,`application_index`) VALUES (nullif(?, 0),?,?,?)";
    }

    /**
     * Placeholders are numbered from 1, in the order of the column list above.
     */
    public void bind(SupportSQLiteStatement supportSQLiteStatement, BinRangesApplicationEntity binRangesApplicationEntity) {
        supportSQLiteStatement.bindLong(1, binRangesApplicationEntity.getId());
        supportSQLiteStatement.bindLong(2, binRangesApplicationEntity.getMerchantId());
        // A missing index is bound as SQL NULL, because calling longValue on null would throw
        // NullPointerException.
        if (binRangesApplicationEntity.getBinRangeIndex() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindLong(3, binRangesApplicationEntity.getBinRangeIndex().longValue());
        }
        if (binRangesApplicationEntity.getApplicationIndex() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindLong(4, binRangesApplicationEntity.getApplicationIndex().longValue());
        }
    }
}
