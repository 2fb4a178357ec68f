/*
 * Maps one PaywaveConfigEntity onto one paywave_config row for
 * PaywaveConfigDao_Impl.insertPaywaveConfig. EntityInsertionAdapter compiles createQuery once,
 * then calls bind for each entity before executing the insert. The column order in the SQL fixes
 * the parameter indices 1 to 9 that bind fills.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class PaywaveConfigInsertAdapter extends EntityInsertionAdapter<PaywaveConfigEntity> {
  final PaywaveConfigDao_Impl dao;

  PaywaveConfigInsertAdapter(PaywaveConfigDao_Impl dao, RoomDatabase database) {
    super(database);
    boolean[] probes = $jacocoInit();
    this.dao = dao;
    probes[0] = true;
  }

  public String createQuery() {
    $jacocoInit()[1] = true;
    // OR ABORT makes a constraint conflict throw, which rolls back the caller's transaction.
    // nullif(?, 0) stores an id of 0 as NULL, so an entity with id 0 is inserted without an
    // explicit id.
    return "INSERT OR ABORT INTO `paywave_config` (`id`,`index`,`merchant_id`,`aid_index`,`kernel_to_use`,`aid_options`,`terminal_transaction_qualifiers`,`aid_proprietary_identifier`,`term_supported_fdda_versions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  public void bind(SupportSQLiteStatement stmt, PaywaveConfigEntity value) {
    boolean[] probes = $jacocoInit();
    // The id, index and merchant_id columns come from primitive longs, so they are always bound as
    // numbers and never as NULL.
    stmt.bindLong(1, value.getId());
    probes[2] = true;
    stmt.bindLong(2, value.getIndex());
    probes[3] = true;
    stmt.bindLong(3, value.getMerchantId());
    probes[4] = true;
    // Each nullable field is bound as SQL NULL when it is null, and otherwise with its Long or
    // String value. A null aid_index therefore stays distinct from 0 when the row is read back.
    if (value.getAidIndex() == null) {
      probes[5] = true;
      stmt.bindNull(4);
      probes[6] = true;
    } else {
      stmt.bindLong(4, value.getAidIndex());
      probes[7] = true;
    }
    if (value.getKernelToUse() == null) {
      probes[8] = true;
      stmt.bindNull(5);
      probes[9] = true;
    } else {
      stmt.bindString(5, value.getKernelToUse());
      probes[10] = true;
    }
    if (value.getAidOptions() == null) {
      probes[11] = true;
      stmt.bindNull(6);
      probes[12] = true;
    } else {
      stmt.bindString(6, value.getAidOptions());
      probes[13] = true;
    }
    if (value.getTerminalTransactionQualifiers() == null) {
      probes[14] = true;
      stmt.bindNull(7);
      probes[15] = true;
    } else {
      stmt.bindString(7, value.getTerminalTransactionQualifiers());
      probes[16] = true;
    }
    if (value.getAidProprietaryIdentifier() == null) {
      probes[17] = true;
      stmt.bindNull(8);
      probes[18] = true;
    } else {
      stmt.bindString(8, value.getAidProprietaryIdentifier());
      probes[19] = true;
    }
    if (value.getTermSupportedFddaVersions() == null) {
      probes[20] = true;
      stmt.bindNull(9);
      probes[21] = true;
    } else {
      stmt.bindString(9, value.getTermSupportedFddaVersions());
      probes[22] = true;
    }
    probes[23] = true;
  }

  /**
   * Fetches the 25 coverage flags from the JaCoCo agent on first use and caches them for later
   * calls.
   */
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = $jacocoData = Offline.getProbes(-4827025063209246829L, "com/alnolix/ingp/seafconfdb/room/dao/PaywaveConfigDao_Impl$1", 25);
    }
    return probes;
  }

  private static transient /* synthetic */ boolean[] $jacocoData;
}
