/*
 * Supplies the SQL for the shared DELETE that PaypassConfigDao_Impl.deletePaypassConfig acquires,
 * binds and releases; SharedSQLiteStatement lets that one prepared statement be reused across
 * calls.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class PaypassConfigDeleteStatement extends SharedSQLiteStatement {
  private static transient boolean[] $jacocoData;

  final PaypassConfigDao_Impl dao;

  PaypassConfigDeleteStatement(PaypassConfigDao_Impl dao, RoomDatabase __db) {
    super(__db);
    boolean[] $jacocoInit = $jacocoInit();
    this.dao = dao;
    $jacocoInit[0] = true;
  }

  @Override
  public String createQuery() {
    $jacocoInit()[1] = true;
    // The single ? is parameter 1, bound to the merchant id, and every row with that merchant_id
    // is removed.
    return "DELETE FROM paypass_config WHERE merchant_id = ?";
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDeleteStatement.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-6606028891971489707L, "com/alnolix/ingp/seafconfdb/room/dao/PaypassConfigDao_Impl$2", 2);
      com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDeleteStatement.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
}
