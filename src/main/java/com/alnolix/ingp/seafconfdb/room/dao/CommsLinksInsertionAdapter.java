/*
 * Writes one CommsLinksEntity into comms_links for CommsLinksDao_Impl.insertCommsLinks.
 * createQuery gives the INSERT text, and bind fills placeholders 1 to 3 with the id, comms index
 * and link index, storing NULL for a missing index.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class CommsLinksInsertionAdapter extends EntityInsertionAdapter<CommsLinksEntity> {
  final CommsLinksDao_Impl dao;private static transient boolean[] $jacocoData;

  CommsLinksInsertionAdapter(CommsLinksDao_Impl dao, RoomDatabase db) {
    super(db);
    boolean[] $jacocoInit = $jacocoInit();
    this.dao = dao;$jacocoInit[0] = true;
  }

  /**
   * nullif stores an id of 0 as NULL, so an unassigned id is not written as 0. OR ABORT makes a
   * constraint conflict throw, which rolls back the caller's transaction.
   */
  public String createQuery() {$jacocoInit()[1] = true;
    return "INSERT OR ABORT INTO `comms_links` (`id`,`comms_index`,`link_index`) VALUES (nullif(?, 0),?,?)";
  }

  /**
   * Placeholder order must match the column list in createQuery.
   */
  public void bind(SupportSQLiteStatement stmt, CommsLinksEntity value) {
    boolean[] $jacocoInit = $jacocoInit();
    stmt.bindLong(1, value.getId());$jacocoInit[2] = true;
    // The null check must come first, because bindLong takes a primitive long and unboxing a null
    // Long would throw.
    if (value.getCommsIndex() == null) {$jacocoInit[3] = true;
      stmt.bindNull(2);$jacocoInit[4] = true;
    } else {
      stmt.bindLong(2, value.getCommsIndex());$jacocoInit[5] = true;
    }
    // Same guard for the link index.
    if (value.getLinkIndex() == null) {$jacocoInit[6] = true;
      stmt.bindNull(3);$jacocoInit[7] = true;
    } else {
      stmt.bindLong(3, value.getLinkIndex());$jacocoInit[8] = true;
    }$jacocoInit[9] = true;
  }

  /**
   * Loads the JaCoCo probe array once and caches it.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = CommsLinksInsertionAdapter.$jacocoData;
    if ($jacocoData == null) {$jacocoData = CommsLinksInsertionAdapter.$jacocoData = Offline.getProbes(6659475728040552017L, "com/alnolix/ingp/seafconfdb/room/dao/CommsLinksDao_Impl$1", 11);
    }
    return $jacocoData;
  }
}
