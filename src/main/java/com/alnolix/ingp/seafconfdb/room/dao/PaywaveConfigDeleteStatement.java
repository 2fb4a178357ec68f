/*
 * Supplies the delete SQL that SharedSQLiteStatement compiles and shares.
 * PaywaveConfigDao_Impl.deletePaywaveConfig acquires the statement, binds the merchant id to it,
 * executes it and releases it.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class PaywaveConfigDeleteStatement extends SharedSQLiteStatement {
  final PaywaveConfigDao_Impl dao;

  PaywaveConfigDeleteStatement(PaywaveConfigDao_Impl dao, RoomDatabase database) {
    super(database);
    boolean[] probes = $jacocoInit();
    this.dao = dao;
    probes[0] = true;
  }

  public String createQuery() {
    $jacocoInit()[1] = true;
    // The one placeholder is bound at index 1 with the merchant id.
    return "DELETE FROM paywave_config WHERE merchant_id = ?";
  }

  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = $jacocoData = Offline.getProbes(-5600355549108462561L, "com/alnolix/ingp/seafconfdb/room/dao/PaywaveConfigDao_Impl$2", 2);
    }
    return probes;
  }

  private static transient /* synthetic */ boolean[] $jacocoData;
}
