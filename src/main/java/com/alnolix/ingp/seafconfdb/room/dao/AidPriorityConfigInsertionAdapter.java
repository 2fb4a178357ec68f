/*
 * Binds one AidPriorityConfigEntity to a six-placeholder insert for insertAidPriorityConfig. It
 * reads the DAO's shared converter to turn the priority into text, and binds the nullable fields
 * as SQL NULL.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity;

class AidPriorityConfigInsertionAdapter extends EntityInsertionAdapter<AidPriorityConfigEntity> {
  private final AidPriorityConfigDao_Impl dao;

  AidPriorityConfigInsertionAdapter(AidPriorityConfigDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) stores an entity id of 0 as NULL, so the table assigns the key. OR ABORT makes
    // a constraint conflict throw and undo this statement.
    return "INSERT OR ABORT INTO `aid_priority_config` (`id`,`index`,`merchant_id`,`aid_index`,`host_index`,`aid_priority`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, AidPriorityConfigEntity value) {
    // Binding positions follow the column order in createQuery: 1 id, 2 index, 3 merchant_id, 4
    // aid_index, 5 host_index, 6 aid_priority.
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getIndex());
    stmt.bindLong(3, value.getMerchantId());
    // Null Longs are bound explicitly, because unboxing them for bindLong would throw
    // NullPointerException.
    if (value.getAidIndex() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getAidIndex());
    }
    if (value.getHostIndex() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.getHostIndex());
    }
    final String _tmp;
    // A null converter result is bound as NULL, because bindString cannot take null.
    _tmp = dao.__configConverter.fromAidPriority(value.getAidPriority());
    if (_tmp == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, _tmp);
    }
  }
}
