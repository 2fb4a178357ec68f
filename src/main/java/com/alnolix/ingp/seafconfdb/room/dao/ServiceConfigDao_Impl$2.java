package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ServiceConfigDao_Impl$2 extends SharedSQLiteStatement {
  ServiceConfigDao_Impl$2(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM service_config";
    return _query;
  }
}
