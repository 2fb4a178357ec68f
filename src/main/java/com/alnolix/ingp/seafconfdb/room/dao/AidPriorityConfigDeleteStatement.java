/*
 * Supplies the delete SQL used by deleteAidPriorityConfig. The base class compiles it once and
 * lends the statement out; the merchant id is bound at placeholder 1.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class AidPriorityConfigDeleteStatement extends SharedSQLiteStatement {
  private final AidPriorityConfigDao_Impl dao;

  AidPriorityConfigDeleteStatement(AidPriorityConfigDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM aid_priority_config WHERE merchant_id = ?";
  }
}
