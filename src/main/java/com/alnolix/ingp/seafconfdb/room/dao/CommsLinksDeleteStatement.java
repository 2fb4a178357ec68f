/*
 * Supplies the reusable DELETE statement that CommsLinksDao_Impl.deleteCommsLinks acquires,
 * executes and releases, which empties comms_links.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class CommsLinksDeleteStatement extends SharedSQLiteStatement {
  /**
   * Back-reference to the owning DAO.
   */
  final CommsLinksDao_Impl dao;private static transient boolean[] $jacocoData;

  CommsLinksDeleteStatement(CommsLinksDao_Impl dao, RoomDatabase db) {
    super(db);
    boolean[] $jacocoInit = $jacocoInit();
    this.dao = dao;$jacocoInit[0] = true;
  }

  /**
   * Has no WHERE clause, so all rows are deleted.
   */
  public String createQuery() {$jacocoInit()[1] = true;
    return "DELETE FROM comms_links";
  }

  /**
   * Loads the JaCoCo probe array once and caches it.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = CommsLinksDeleteStatement.$jacocoData;
    if ($jacocoData == null) {$jacocoData = CommsLinksDeleteStatement.$jacocoData = Offline.getProbes(1235521852020366045L, "com/alnolix/ingp/seafconfdb/room/dao/CommsLinksDao_Impl$2", 2);
    }
    return $jacocoData;
  }
}
