/*
 * Supplies the reusable DELETE statement that CommsConfigDao_Impl.deleteCommsConfig acquires, runs
 * and releases, which clears the whole comms_config table.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class CommsConfigDeleteStatement extends SharedSQLiteStatement {
  /**
   * Back-reference to the owning DAO.
   */
  final CommsConfigDao_Impl dao;private static transient boolean[] $jacocoData;

  CommsConfigDeleteStatement(CommsConfigDao_Impl dao, RoomDatabase db) {
    super(db);
    boolean[] $jacocoInit = $jacocoInit();
    this.dao = dao;$jacocoInit[0] = true;
  }

  /**
   * Has no WHERE clause, so every row is removed.
   */
  public String createQuery() {$jacocoInit()[1] = true;
    return "DELETE FROM comms_config";
  }

  /**
   * Loads the JaCoCo probe array once and caches it.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = CommsConfigDeleteStatement.$jacocoData;
    if ($jacocoData == null) {$jacocoData = CommsConfigDeleteStatement.$jacocoData = Offline.getProbes(-4150303353545753146L, "com/alnolix/ingp/seafconfdb/room/dao/CommsConfigDao_Impl$2", 2);
    }
    return $jacocoData;
  }
}
