/*
 * Insert adapter for service_config: an id of 0 lets SQLite assign the row id, `index` is
 * backquoted because INDEX is an SQL keyword, and a null service name is stored as SQL NULL.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity;

class ServiceConfigInsertionAdapter extends EntityInsertionAdapter<ServiceConfigEntity> {
  ServiceConfigInsertionAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `service_config` (`id`,`index`,`service_name`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ServiceConfigEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getIndex());
    if (value.getServiceName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getServiceName());
    }
  }
}
