/*
 * Room data access for the host_config table, which stores, deletes and reads host configuration
 * rows by merchant id. Inserts go through an insertion adapter that binds each entity field to a
 * positional parameter. One ConfigConverter turns the host protocol into text on insert and back
 * into the enum on read. Deletes reuse one shared prepared statement, while both reads build a
 * one-off parameterized query. getHostConfig maps every row into a HostConfigEntity and closes its
 * cursor, whereas getHostConfigCursor hands the open cursor to the caller. Both writes and
 * getHostConfig assert they are not inside a suspending transaction, and each method marks JaCoCo
 * coverage probes.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.record.HostConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class HostConfigDao_Impl implements HostConfigDao {
  /**
   * Coverage probe flags for this class, filled lazily by $jacocoInit; each numbered slot set to
   * true records that execution reached that point.
   */
  private static transient boolean[] $jacocoData;

  /**
   * Owns the transactions used here; the adapter and the shared statement compile their SQL
   * against it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds one entity per call; see bind for the parameter order.
   */
  private final EntityInsertionAdapter<HostConfigEntity> __insertionAdapterOfHostConfigEntity;

  /**
   * Reused DELETE statement: each caller must acquire it and later release it so that later
   * deletes can reuse the compiled query.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHostConfig;

  /**
   * Converts HostProtocol to and from the text in host_protocol; insert and read both go through
   * it, so its two directions must stay symmetric.
   */
  private final ConfigConverter __configConverter;

  public HostConfigDao_Impl(RoomDatabase __db) {
    $jacocoInit()[0] = true;
    __configConverter = new ConfigConverter();
    this.__db = __db;
    $jacocoInit()[1] = true;
    __insertionAdapterOfHostConfigEntity = new EntityInsertionAdapter<HostConfigEntity>(__db) {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInit()[1] = true;
        // nullif(?, 0) stores an id of 0 as NULL, which lets SQLite pick the key when id is an
        // integer primary key, while any other id is stored as given; OR ABORT makes a constraint
        // clash throw and undo only this statement.
        return "INSERT OR ABORT INTO `host_config` (`id`,`index`,`merchant_id`,`label`,`host_protocol`,`acq_institution_id`,`acq_terminal_id`,`acq_merchant_id`,`pin_key_index`,`spec_host_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HostConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        if (value.getLabel() == null) {
          $jacocoInit[5] = true;
          stmt.bindNull(4);
          $jacocoInit[6] = true;
        } else {
          stmt.bindString(4, value.getLabel());
          $jacocoInit[7] = true;
        }
        // The protocol passes through the converter first, so a null converter result, not only a
        // null protocol, is what gets stored as NULL.
        final String _tmp = __configConverter.fromHostProtocol(value.getHostProtocol());
        if (_tmp == null) {
          $jacocoInit[8] = true;
          stmt.bindNull(5);
          $jacocoInit[9] = true;
        } else {
          stmt.bindString(5, _tmp);
          $jacocoInit[10] = true;
        }
        if (value.getAcqAcquiringInstitutionIDCode() == null) {
          $jacocoInit[11] = true;
          stmt.bindNull(6);
          $jacocoInit[12] = true;
        } else {
          stmt.bindString(6, value.getAcqAcquiringInstitutionIDCode());
          $jacocoInit[13] = true;
        }
        if (value.getAcqTerminalId() == null) {
          $jacocoInit[14] = true;
          stmt.bindNull(7);
          $jacocoInit[15] = true;
        } else {
          stmt.bindString(7, value.getAcqTerminalId());
          $jacocoInit[16] = true;
        }
        if (value.getAcqMerchantId() == null) {
          $jacocoInit[17] = true;
          stmt.bindNull(8);
          $jacocoInit[18] = true;
        } else {
          stmt.bindString(8, value.getAcqMerchantId());
          $jacocoInit[19] = true;
        }
        if (value.getPinKeyIndex() == null) {
          $jacocoInit[20] = true;
          stmt.bindNull(9);
          $jacocoInit[21] = true;
        } else {
          // getPinKeyIndex returns a boxed value, so the null check above has to come first or
          // unboxing here would throw.
          stmt.bindLong(9, value.getPinKeyIndex());
          $jacocoInit[22] = true;
        }
        if (value.getSpecHostIndex() == null) {
          $jacocoInit[23] = true;
          stmt.bindNull(10);
          $jacocoInit[24] = true;
        } else {
          stmt.bindLong(10, value.getSpecHostIndex());
          $jacocoInit[25] = true;
        }
        $jacocoInit[26] = true;
      }

      // Fetches this anonymous class's probe array from the JaCoCo runtime once and caches it in
      // $jacocoData; 28 is its probe count.
      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(4537378289241747731L, "com/alnolix/ingp/seafconfdb/room/dao/HostConfigDao_Impl$1", 28);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoInit()[2] = true;
    __preparedStmtOfDeleteHostConfig = new SharedSQLiteStatement(__db) {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInit()[1] = true;
        // Removes every host config row of one merchant; the ? is bound on each call in
        // deleteHostConfig.
        final String _query = "DELETE FROM host_config WHERE merchant_id = ?";
        return _query;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-7622914130158732949L, "com/alnolix/ingp/seafconfdb/room/dao/HostConfigDao_Impl$2", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoInit()[3] = true;
  }

  @Override
  public void insertHostConfig(final HostConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    $jacocoInit()[4] = true;
    // On success the insert is marked successful and committed by endTransaction. On any
    // throwable, endTransaction runs without that mark, so the insert is rolled back, and the
    // error is rethrown unchanged.
    __db.beginTransaction();
    try {
      $jacocoInit()[5] = true;
      __insertionAdapterOfHostConfigEntity.insert(configEntity);
      $jacocoInit()[6] = true;
      __db.setTransactionSuccessful();
      $jacocoInit()[7] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit()[8] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit()[9] = true;
  }

  @Override
  public void deleteHostConfig(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    $jacocoInit()[10] = true;
    // The shared statement is bound after it is acquired and is released on both exit paths, after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHostConfig.acquire();
    int _argIndex = 1;
    $jacocoInit()[11] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit()[12] = true;
    __db.beginTransaction();
    try {
      $jacocoInit()[13] = true;
      // The affected row count is ignored, so deleting a merchant that has no rows succeeds
      // quietly.
      _stmt.executeUpdateDelete();
      $jacocoInit()[14] = true;
      __db.setTransactionSuccessful();
      $jacocoInit()[15] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit()[17] = true;
      __preparedStmtOfDeleteHostConfig.release(_stmt);
      $jacocoInit()[18] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit()[16] = true;
    __preparedStmtOfDeleteHostConfig.release(_stmt);
    $jacocoInit()[19] = true;
  }

  @Override
  public List<HostConfigEntity> getHostConfig(final long merchantId) {
    $jacocoInit()[20] = true;
    final String _sql = "SELECT * FROM host_config WHERE merchant_id = ?";
    // Pooled query with one argument slot; it is released after the cursor closes, on both the
    // normal and the error path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit()[21] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit()[22] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit()[23] = true;
    // false skips copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<HostConfigEntity> _result;
    try {
      $jacocoInit()[24] = true;
      // Column positions are looked up by name once, before the loop; a missing column makes this
      // throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit()[25] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoInit()[26] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit()[27] = true;
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      $jacocoInit()[28] = true;
      final int _cursorIndexOfHostProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "host_protocol");
      $jacocoInit()[29] = true;
      final int _cursorIndexOfAcqAcquiringInstitutionIDCode = CursorUtil.getColumnIndexOrThrow(_cursor, "acq_institution_id");
      $jacocoInit()[30] = true;
      final int _cursorIndexOfAcqTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "acq_terminal_id");
      $jacocoInit()[31] = true;
      final int _cursorIndexOfAcqMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "acq_merchant_id");
      $jacocoInit()[32] = true;
      final int _cursorIndexOfPinKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_key_index");
      $jacocoInit()[33] = true;
      final int _cursorIndexOfSpecHostIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_host_index");
      $jacocoInit()[34] = true;
      // getCount sizes the list up front; a merchant with no rows gets an empty list, never null.
      _result = new ArrayList<HostConfigEntity>(_cursor.getCount());
      $jacocoInit()[35] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit()[36] = true;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit()[37] = true;
        final long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit()[38] = true;
        final long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit()[39] = true;
        final String _tmpLabel;
        // Each nullable column is tested with isNull, so a stored NULL becomes a null field rather
        // than whatever getString or getLong would return for it.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
          $jacocoInit()[40] = true;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          $jacocoInit()[41] = true;
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHostProtocol)) {
          _tmp = null;
          $jacocoInit()[42] = true;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHostProtocol);
          $jacocoInit()[43] = true;
        }
        // The protocol text, possibly null, is mapped back to the enum by the same converter that
        // bind uses.
        final HostConfigRecord.HostProtocol _tmpHostProtocol = __configConverter.toHostProtocol(_tmp);
        $jacocoInit()[44] = true;
        final String _tmpAcqAcquiringInstitutionIDCode;
        if (_cursor.isNull(_cursorIndexOfAcqAcquiringInstitutionIDCode)) {
          _tmpAcqAcquiringInstitutionIDCode = null;
          $jacocoInit()[45] = true;
        } else {
          _tmpAcqAcquiringInstitutionIDCode = _cursor.getString(_cursorIndexOfAcqAcquiringInstitutionIDCode);
          $jacocoInit()[46] = true;
        }
        final String _tmpAcqTerminalId;
        if (_cursor.isNull(_cursorIndexOfAcqTerminalId)) {
          _tmpAcqTerminalId = null;
          $jacocoInit()[47] = true;
        } else {
          _tmpAcqTerminalId = _cursor.getString(_cursorIndexOfAcqTerminalId);
          $jacocoInit()[48] = true;
        }
        final String _tmpAcqMerchantId;
        if (_cursor.isNull(_cursorIndexOfAcqMerchantId)) {
          _tmpAcqMerchantId = null;
          $jacocoInit()[49] = true;
        } else {
          _tmpAcqMerchantId = _cursor.getString(_cursorIndexOfAcqMerchantId);
          $jacocoInit()[50] = true;
        }
        final Long _tmpPinKeyIndex;
        if (_cursor.isNull(_cursorIndexOfPinKeyIndex)) {
          _tmpPinKeyIndex = null;
          $jacocoInit()[51] = true;
        } else {
          _tmpPinKeyIndex = _cursor.getLong(_cursorIndexOfPinKeyIndex);
          $jacocoInit()[52] = true;
        }
        final Long _tmpSpecHostIndex;
        if (_cursor.isNull(_cursorIndexOfSpecHostIndex)) {
          _tmpSpecHostIndex = null;
          $jacocoInit()[53] = true;
        } else {
          _tmpSpecHostIndex = _cursor.getLong(_cursorIndexOfSpecHostIndex);
          $jacocoInit()[54] = true;
        }
        // The constructor arguments follow the same column order as the insert.
        final HostConfigEntity _item = new HostConfigEntity(_tmpId, _tmpIndex, _tmpMerchantId, _tmpLabel, _tmpHostProtocol, _tmpAcqAcquiringInstitutionIDCode, _tmpAcqTerminalId, _tmpAcqMerchantId, _tmpPinKeyIndex, _tmpSpecHostIndex);
        $jacocoInit()[55] = true;
        _result.add(_item);
        $jacocoInit()[56] = true;
      }
      $jacocoInit()[57] = true;
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit()[60] = true;
      _statement.release();
      $jacocoInit()[61] = true;
      throw e;
    }
    _cursor.close();
    $jacocoInit()[58] = true;
    _statement.release();
    $jacocoInit()[59] = true;
    return _result;
  }

  @Override
  public Cursor getHostConfigCursor(final long merchantId) {
    $jacocoInit()[62] = true;
    final String _sql = "SELECT * FROM host_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit()[63] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit()[64] = true;
    // Returns the cursor open without mapping rows; the caller owns it and must close it.
    final Cursor _tmpResult = __db.query(_statement);
    $jacocoInit()[65] = true;
    return _tmpResult;
  }

  /**
   * Lists the type converters Room would supply; it is empty because this class builds its own
   * ConfigConverter in the constructor.
   */
  public static List<Class<?>> getRequiredConverters() {
    final List<Class<?>> _result = Collections.emptyList();
    $jacocoInit()[66] = true;
    return _result;
  }

  /**
   * Fetches the outer class's 68-slot probe array from the JaCoCo runtime once and caches it; each
   * anonymous class keeps its own array.
   */
  static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(439288710380227833L, "com/alnolix/ingp/seafconfdb/room/dao/HostConfigDao_Impl", 68);
      $jacocoData = probes;
    }
    return probes;
  }
}
