/*
 * Shared statement that empties the whole service_config table; there is no parameter to bind, and
 * it is reused through acquire and release.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ServiceConfigDeleteStatement extends SharedSQLiteStatement {
  ServiceConfigDeleteStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM service_config";
    return _query;
  }
}
