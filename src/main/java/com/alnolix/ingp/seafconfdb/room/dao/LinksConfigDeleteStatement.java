/*
 * Supplies the reusable SQL that deletes every links_config row; deleteLinksConfig acquires it,
 * executes it, then releases it.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class LinksConfigDeleteStatement extends SharedSQLiteStatement {
  LinksConfigDeleteStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM links_config";
    return _query;
  }
}
