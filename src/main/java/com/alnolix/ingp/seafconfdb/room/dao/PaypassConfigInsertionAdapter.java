/*
 * Maps a PaypassConfigEntity onto the 28 placeholders of an INSERT into paypass_config, which the
 * DAO's insert runs inside its own transaction. createQuery supplies the SQL, and bind is then
 * called for each entity with the prepared statement, so the placeholder positions in bind must
 * match the column list in createQuery one for one. The first three values are bound
 * unconditionally as longs, and every later field binds SQL NULL when its getter returns null.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class PaypassConfigInsertionAdapter extends EntityInsertionAdapter<PaypassConfigEntity> {
  private static transient boolean[] $jacocoData;

  final PaypassConfigDao_Impl dao;

  /**
   * Passes the database to EntityInsertionAdapter, which prepares the statement from createQuery
   * and reuses it for later inserts.
   */
  PaypassConfigInsertionAdapter(PaypassConfigDao_Impl dao, RoomDatabase __db) {
    super(__db);
    boolean[] $jacocoInit = $jacocoInit();
    this.dao = dao;
    $jacocoInit[0] = true;
  }

  /**
   * Fills positions 1 to 28 in the same order as the column list in createQuery; for example,
   * merchant_id is the third column, so getMerchantId is bound at index 3. SQL parameter positions
   * start at 1, not 0.
   */
  @Override
  public void bind(final SupportSQLiteStatement stmt, final PaypassConfigEntity value) {
    boolean[] $jacocoInit = $jacocoInit();
    // id is bound as is, but the SQL wraps this slot in nullif(?, 0), so an id of 0 is stored as
    // NULL, and SQLite chooses the key when the column is an integer primary key; any other id is
    // inserted as given.
    stmt.bindLong(1, value.getId());
    $jacocoInit[2] = true;
    stmt.bindLong(2, value.getIndex());
    $jacocoInit[3] = true;
    stmt.bindLong(3, value.getMerchantId());
    $jacocoInit[4] = true;
    // The check comes before unboxing because passing a null Long to bindLong would throw a
    // NullPointerException, so NULL is bound explicitly instead.
    if (value.getAidIndex() == null) {
      $jacocoInit[5] = true;
      stmt.bindNull(4);
      $jacocoInit[6] = true;
    } else {
      stmt.bindLong(4, value.getAidIndex());
      $jacocoInit[7] = true;
    }
    // Each String field from here on follows the same pattern, bindNull for null and bindString
    // otherwise, always at the position that matches its column in createQuery.
    if (value.getKernelToUse() == null) {
      $jacocoInit[8] = true;
      stmt.bindNull(5);
      $jacocoInit[9] = true;
    } else {
      stmt.bindString(5, value.getKernelToUse());
      $jacocoInit[10] = true;
    }
    if (value.getAidOptions() == null) {
      $jacocoInit[11] = true;
      stmt.bindNull(6);
      $jacocoInit[12] = true;
    } else {
      stmt.bindString(6, value.getAidOptions());
      $jacocoInit[13] = true;
    }
    if (value.getAidProprietaryIdentifier() == null) {
      $jacocoInit[14] = true;
      stmt.bindNull(7);
      $jacocoInit[15] = true;
    } else {
      stmt.bindString(7, value.getAidProprietaryIdentifier());
      $jacocoInit[16] = true;
    }
    if (value.getEmvTerminalCapabilities() == null) {
      $jacocoInit[17] = true;
      stmt.bindNull(8);
      $jacocoInit[18] = true;
    } else {
      stmt.bindString(8, value.getEmvTerminalCapabilities());
      $jacocoInit[19] = true;
    }
    if (value.getMchipCvmCapRequired() == null) {
      $jacocoInit[20] = true;
      stmt.bindNull(9);
      $jacocoInit[21] = true;
    } else {
      stmt.bindString(9, value.getMchipCvmCapRequired());
      $jacocoInit[22] = true;
    }
    if (value.getMchipCvmCapNotRequired() == null) {
      $jacocoInit[23] = true;
      stmt.bindNull(10);
      $jacocoInit[24] = true;
    } else {
      stmt.bindString(10, value.getMchipCvmCapNotRequired());
      $jacocoInit[25] = true;
    }
    if (value.getMstripeCvmCapRequired() == null) {
      $jacocoInit[26] = true;
      stmt.bindNull(11);
      $jacocoInit[27] = true;
    } else {
      stmt.bindString(11, value.getMstripeCvmCapRequired());
      $jacocoInit[28] = true;
    }
    if (value.getMstripeCvmCapNotRequired() == null) {
      $jacocoInit[29] = true;
      stmt.bindNull(12);
      $jacocoInit[30] = true;
    } else {
      stmt.bindString(12, value.getMstripeCvmCapNotRequired());
      $jacocoInit[31] = true;
    }
    if (value.getPaypassDefaultUdol() == null) {
      $jacocoInit[32] = true;
      stmt.bindNull(13);
      $jacocoInit[33] = true;
    } else {
      stmt.bindString(13, value.getPaypassDefaultUdol());
      $jacocoInit[34] = true;
    }
    if (value.getEmvTerminalRiskMgrData() == null) {
      $jacocoInit[35] = true;
      stmt.bindNull(14);
      $jacocoInit[36] = true;
    } else {
      stmt.bindString(14, value.getEmvTerminalRiskMgrData());
      $jacocoInit[37] = true;
    }
    if (value.getEmvTacDefault() == null) {
      $jacocoInit[38] = true;
      stmt.bindNull(15);
      $jacocoInit[39] = true;
    } else {
      stmt.bindString(15, value.getEmvTacDefault());
      $jacocoInit[40] = true;
    }
    if (value.getEmvTacDenial() == null) {
      $jacocoInit[41] = true;
      stmt.bindNull(16);
      $jacocoInit[42] = true;
    } else {
      stmt.bindString(16, value.getEmvTacDenial());
      $jacocoInit[43] = true;
    }
    if (value.getEmvTacOnline() == null) {
      $jacocoInit[44] = true;
      stmt.bindNull(17);
      $jacocoInit[45] = true;
    } else {
      stmt.bindString(17, value.getEmvTacOnline());
      $jacocoInit[46] = true;
    }
    if (value.getTransactionCategoryCode() == null) {
      $jacocoInit[47] = true;
      stmt.bindNull(18);
      $jacocoInit[48] = true;
    } else {
      stmt.bindString(18, value.getTransactionCategoryCode());
      $jacocoInit[49] = true;
    }
    if (value.getEmvDefaultTdol() == null) {
      $jacocoInit[50] = true;
      stmt.bindNull(19);
      $jacocoInit[51] = true;
    } else {
      stmt.bindString(19, value.getEmvDefaultTdol());
      $jacocoInit[52] = true;
    }
    if (value.getKernelTerminalSupportedLanguages() == null) {
      $jacocoInit[53] = true;
      stmt.bindNull(20);
      $jacocoInit[54] = true;
    } else {
      stmt.bindString(20, value.getKernelTerminalSupportedLanguages());
      $jacocoInit[55] = true;
    }
    if (value.getEmvTransactionType() == null) {
      $jacocoInit[56] = true;
      stmt.bindNull(21);
      $jacocoInit[57] = true;
    } else {
      stmt.bindString(21, value.getEmvTransactionType());
      $jacocoInit[58] = true;
    }
    if (value.getKernelConfiguration() == null) {
      $jacocoInit[59] = true;
      stmt.bindNull(22);
      $jacocoInit[60] = true;
    } else {
      stmt.bindString(22, value.getKernelConfiguration());
      $jacocoInit[61] = true;
    }
    if (value.getSecurityCapability() == null) {
      $jacocoInit[62] = true;
      stmt.bindNull(23);
      $jacocoInit[63] = true;
    } else {
      stmt.bindString(23, value.getSecurityCapability());
      $jacocoInit[64] = true;
    }
    if (value.getSupportedCapkIndexList() == null) {
      $jacocoInit[65] = true;
      stmt.bindNull(24);
      $jacocoInit[66] = true;
    } else {
      stmt.bindString(24, value.getSupportedCapkIndexList());
      $jacocoInit[67] = true;
    }
    if (value.getEmvAppVersionTerm() == null) {
      $jacocoInit[68] = true;
      stmt.bindNull(25);
      $jacocoInit[69] = true;
    } else {
      stmt.bindString(25, value.getEmvAppVersionTerm());
      $jacocoInit[70] = true;
    }
    if (value.getCardDataInputCapability() == null) {
      $jacocoInit[71] = true;
      stmt.bindNull(26);
      $jacocoInit[72] = true;
    } else {
      stmt.bindString(26, value.getCardDataInputCapability());
      $jacocoInit[73] = true;
    }
    if (value.getMstripeAppVersionTerm() == null) {
      $jacocoInit[74] = true;
      stmt.bindNull(27);
      $jacocoInit[75] = true;
    } else {
      stmt.bindString(27, value.getMstripeAppVersionTerm());
      $jacocoInit[76] = true;
    }
    // merchant_custom_data is the last column, so its value fills position 28.
    if (value.getMerchantCustomData() == null) {
      $jacocoInit[77] = true;
      stmt.bindNull(28);
      $jacocoInit[78] = true;
    } else {
      stmt.bindString(28, value.getMerchantCustomData());
      $jacocoInit[79] = true;
    }
    $jacocoInit[80] = true;
  }

  /**
   * INSERT OR ABORT makes a constraint conflict, such as a duplicate key, abort the statement and
   * throw, and the DAO's transaction then rolls the insert back.
   */
  @Override
  public String createQuery() {
    $jacocoInit()[1] = true;
    return "INSERT OR ABORT INTO `paypass_config` (`id`,`index`,`merchant_id`,`aid_index`,`kernel_to_use`,`aid_options`,`aid_proprietary_identifier`,`emv_terminal_capabilities`,`mchip_cvm_cap_required`,`mchip_cvm_cap_not_required`,`mstripe_cvm_cap_required`,`mstripe_cvm_cap_not_required`,`paypass_default_udol`,`emv_terminal_risk_mgr_data`,`emv_tac_default`,`emv_tac_denial`,`emv_tac_online`,`transaction_category_code`,`emv_default_tdol`,`kernel_terminal_supported_languages`,`emv_transaction_type`,`kernel_configuration`,`security_capability`,`supported_capk_index_list`,`emv_app_version_term`,`card_data_input_capability`,`mstripe_app_version_term`,`merchant_custom_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Uses the same lazy probe lookup as the DAO, here sized for 82 probes; the array is fetched
   * once and cached in the static field.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigInsertionAdapter.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-6223968576158084542L, "com/alnolix/ingp/seafconfdb/room/dao/PaypassConfigDao_Impl$1", 82);
      com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigInsertionAdapter.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
}
