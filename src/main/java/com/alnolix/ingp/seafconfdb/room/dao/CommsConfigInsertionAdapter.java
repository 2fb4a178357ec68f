/*
 * Writes one CommsConfigEntity into comms_config for CommsConfigDao_Impl.insertCommsConfig.
 * createQuery supplies the INSERT text and bind fills its four placeholders in column order: id,
 * index, label, then the policy converted to text by the DAO's shared ConfigConverter.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class CommsConfigInsertionAdapter extends EntityInsertionAdapter<CommsConfigEntity> {
  /**
   * Held so bind can reach the DAO's converter.
   */
  final CommsConfigDao_Impl dao;private static transient boolean[] $jacocoData;

  CommsConfigInsertionAdapter(CommsConfigDao_Impl dao, RoomDatabase db) {
    super(db);
    boolean[] $jacocoInit = $jacocoInit();
    this.dao = dao;$jacocoInit[0] = true;
  }

  /**
   * nullif turns an id of 0 into NULL, so an entity without an assigned id is inserted with no id,
   * while any other id is stored as given. OR ABORT makes a constraint conflict throw instead of
   * replacing or skipping the row.
   */
  public String createQuery() {$jacocoInit()[1] = true;
    return "INSERT OR ABORT INTO `comms_config` (`id`,`index`,`label`,`comms_policy`) VALUES (nullif(?, 0),?,?,?)";
  }

  /**
   * Placeholder positions 1 to 4 must stay in the same order as the column list in createQuery.
   */
  public void bind(SupportSQLiteStatement stmt, CommsConfigEntity value) {
    boolean[] $jacocoInit = $jacocoInit();
    stmt.bindLong(1, value.getId());$jacocoInit[2] = true;
    stmt.bindLong(2, value.getIndex());$jacocoInit[3] = true;
    // A null label is bound as SQL NULL, because bindString does not take null.
    if (value.getLabel() == null) {$jacocoInit[4] = true;
      stmt.bindNull(3);$jacocoInit[5] = true;
    } else {
      stmt.bindString(3, value.getLabel());$jacocoInit[6] = true;
    }
    // The policy is converted before binding. A null result is stored as NULL, and reading it back
    // passes that null to toCommsPolicy.
    final String _tmp = dao.__configConverter.fromCommsPolicy(value.getCommsPolicy());
    if (_tmp == null) {$jacocoInit[7] = true;
      stmt.bindNull(4);$jacocoInit[8] = true;
    } else {
      stmt.bindString(4, _tmp);$jacocoInit[9] = true;
    }$jacocoInit[10] = true;
  }

  /**
   * Loads the JaCoCo probe array once and caches it.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = CommsConfigInsertionAdapter.$jacocoData;
    if ($jacocoData == null) {$jacocoData = CommsConfigInsertionAdapter.$jacocoData = Offline.getProbes(6467233347095612297L, "com/alnolix/ingp/seafconfdb/room/dao/CommsConfigDao_Impl$1", 12);
    }
    return $jacocoData;
  }
}
