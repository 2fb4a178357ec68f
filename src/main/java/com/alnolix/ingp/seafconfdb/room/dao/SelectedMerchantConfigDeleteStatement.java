/*
 * Shared statement that deletes every row of selected_merchant_config; it binds no argument and is
 * reused through acquire and release.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class SelectedMerchantConfigDeleteStatement extends SharedSQLiteStatement {
  SelectedMerchantConfigDeleteStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM selected_merchant_config";
    return _query;
  }
}
